package com.torrovo.luluandsky;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the gallery picker screens: each one sets up its own image loader, and getActivity()
 * hands that loader this screen.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract void initImageLoader();

    public Activity getActivity() {
        return this;
    }
}
