package com.torrovo.support;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a horizontal row: space pixels right of every item and left of the first one only.
 */
public class SpacesItemDecorationOne extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecorationOne(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = space;
        outRect.left = parent.getChildLayoutPosition(view) == 0 ? space : 0;
    }
}
