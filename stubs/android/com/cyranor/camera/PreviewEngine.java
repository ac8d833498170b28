/*
 * Stand-in for the reels creator's camera engine (preview, capture, face points, fps): a device
 * no registry serves. The builder keeps the listener and startPreview opens CameraActivity, which
 * has no camera to drive: it lets the user pick a video already on the device and hands it to the
 * listener as a recorded video (type 1, no separate audio track).
 */
package com.cyranor.camera;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cyranor.camera.model.AspectRatio;

public final class PreviewEngine {

    /** type 0: a captured picture, 1: a recorded video with its audio track path. */
    public interface OnPreviewCaptureListener {
        void onMediaSelectedListener(String path, String audioPath, int type);
    }

    static OnPreviewCaptureListener captureListener;

    private final Fragment fragment;

    private PreviewEngine(Fragment fragment) {
        this.fragment = fragment;
    }

    public static PreviewEngine from(Fragment fragment) {
        return new PreviewEngine(fragment);
    }

    public PreviewEngine setCameraRatio(AspectRatio ratio) {
        return this;
    }

    public PreviewEngine showFacePoints(boolean show) {
        return this;
    }

    public PreviewEngine showFps(boolean show) {
        return this;
    }

    public PreviewEngine backCamera(boolean backCamera) {
        return this;
    }

    public PreviewEngine setPreviewCaptureListener(OnPreviewCaptureListener listener) {
        captureListener = listener;
        return this;
    }

    public void startPreview() {
        fragment.startActivity(new Intent(fragment.requireContext(), CameraActivity.class));
    }
}
