package com.cyranor.picker.selector;

import androidx.fragment.app.FragmentActivity;

import com.cyranor.picker.model.MediaData;

import java.util.List;

/**
 * 媒体选择器接口
 */
public interface OnMediaSelector {
    
    /**
     * 媒体选择后回调
     * @param activity Activity
     * @param mediaEntities 媒体资源列表
     */
    void onMediaSelect(FragmentActivity activity, List<MediaData> mediaEntities);
}
