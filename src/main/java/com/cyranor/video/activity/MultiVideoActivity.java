/*
 * Reads a list of video paths from the launching intent and shows them in a MultiVideoFragment
 * placed in the fragment_content container; if the list is missing or empty, the activity closes
 * itself.
 */
package com.cyranor.video.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyranor.video.R;
import com.cyranor.video.fragment.MultiVideoFragment;

import java.util.ArrayList;

/**
 * 承载多视频Fragment的Activity
 */
public class MultiVideoActivity extends AppCompatActivity {

    /**
     * Extra key under which callers must put the ArrayList<String> of video paths.
     */
    public static final String PATH = "path";

    private static final String FRAGMENT_MULTI_VIDEO = "fragment_multi_video";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_video);

        // Runs only on first creation, because after recreation the fragment manager restores the
        // fragment itself.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            ArrayList<String> paths = intent.getStringArrayListExtra(PATH);
            if (paths != null && paths.size() > 0) {
                MultiVideoFragment fragment = MultiVideoFragment.newInstance(paths);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_content, fragment, FRAGMENT_MULTI_VIDEO)
                        .commitAllowingStateLoss();
            } else {
                finish();
            }
        }
    }
}
