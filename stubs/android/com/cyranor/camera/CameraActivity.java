/*
 * Stand-in for the camera engine's preview screen: there is no camera here, so it asks for a video
 * already on the device and hands its file to PreviewEngine's listener as a recorded video, then
 * closes. Nothing picked: it just closes.
 */
package com.cyranor.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyranor.uitls.utils.FileUtils;

public class CameraActivity extends AppCompatActivity {

    private static final int REQUEST_PICK_VIDEO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("video/*");
            startActivityForResult(pick, REQUEST_PICK_VIDEO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_VIDEO) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                    && PreviewEngine.captureListener != null) {
                String path = FileUtils.getUriPath(this, data.getData());
                if (path != null) {
                    PreviewEngine.captureListener.onMediaSelectedListener(path, null, 1);
                }
            }
            finish();
        }
    }
}
