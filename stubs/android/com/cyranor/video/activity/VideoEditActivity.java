/*
 * Stand-in for the reels creator's video editor (trim, filters, music mixing, GL rendering): a
 * renderer no registry serves. It takes the same extras (videoPath, musicUrl), hands the video
 * unedited on to UploadRealsActivity (extra videoPath, request 1992) and passes that screen's
 * result back to its own caller.
 */
package com.cyranor.video.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class VideoEditActivity extends AppCompatActivity {

    private static final int REQUEST_UPLOAD = 1992;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent upload = new Intent(this, UploadRealsActivity.class);
            upload.putExtra("videoPath", getIntent().getStringExtra("videoPath"));
            startActivityForResult(upload, REQUEST_UPLOAD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_UPLOAD) {
            setResult(resultCode, data);
            finish();
        }
    }
}
