/*
 * Screen that only inflates the reels creator layout, with no further setup or state of its own.
 */
package com.torrovo.reals.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torrovo.luluandsky.R;

public class ReelsCreatorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate so the activity is initialised before its view hierarchy is
        // inflated.
        setContentView(R.layout.activity_reels_creator);
    }
}
