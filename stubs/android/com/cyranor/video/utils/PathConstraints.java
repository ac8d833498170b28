/*
 * Stand-in for the video engine's path helper: where downloaded reels and upload covers are
 * written, and a reel's first frame as its thumbnail.
 */
package com.cyranor.video.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import java.io.File;

public final class PathConstraints {

    private PathConstraints() {
    }

    /** Folder of downloaded reels (the app's Movies folder), made if missing. */
    public static String getVideoPath(Context context) {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (folder == null) {
            folder = new File(context.getFilesDir(), Environment.DIRECTORY_MOVIES);
        }
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    /** A new file in the cache folder for a reel's cover picture. */
    public static String getVideoCoverPath(Context context) {
        return new File(context.getCacheDir(), "cover_" + System.currentTimeMillis() + ".jpeg").getAbsolutePath();
    }

    /** The video's first frame at full size (the only kind asked for, 0); null when none is read. */
    public static Bitmap createVideoThumbnail(String path, int kind) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
