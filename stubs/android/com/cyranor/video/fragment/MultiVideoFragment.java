/*
 * Stand-in for the video engine's multi-video fragment (several clips played side by side through
 * its GL renderer): a renderer no registry serves. It keeps the clip paths in its arguments and
 * draws nothing.
 */
package com.cyranor.video.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class MultiVideoFragment extends Fragment {

    private static final String PATHS = "paths";

    public static MultiVideoFragment newInstance(ArrayList<String> paths) {
        MultiVideoFragment fragment = new MultiVideoFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(PATHS, paths);
        fragment.setArguments(args);
        return fragment;
    }
}
