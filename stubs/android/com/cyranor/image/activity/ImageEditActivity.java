/*
 * Stand-in for the reels creator's picture editor (filters, stickers, GL rendering): a renderer no
 * registry serves. It takes the same extras (image_path, delete_input_file) and, having nothing to
 * render, leaves the captured picture as it is and closes.
 */
package com.cyranor.image.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ImageEditActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
