/*
 * Resolves the app's data and media directories and looks up feed records by URL or id, through
 * the feeds content provider or AnaFeedController.
 */
package com.akamai.android.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;

import com.akamai.android.sdk.db.AnaProviderContract;
import com.akamai.android.sdk.internal.AnaFeedController;
import com.akamai.android.sdk.model.AnaFeedItem;

import java.io.File;

public class VocUtils {

    private static long delayMillis = 1000L;

    public static String getDataPath(Context context) {
        try {
            // An exception here, for example a null context, yields "".
            return "/data/data/" + context.getPackageName() + "/";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMediaPath(Context ctx, AnaFeedItem feed) {
        String path = "";
        // A feed's own source path wins; otherwise a stored media_path preference is used;
        // otherwise the app-specific directory on primary external storage is used. An exception
        // returns "".
        if (feed == null || TextUtils.isEmpty(feed.getSourcePath())) {

            SharedPreferences prefs;
            try {
                prefs = AnaUtils.getSDKSharedPreferences(ctx);
                String mediaPath = prefs.getString("media_path", "");
                if (!mediaPath.isEmpty()) {
                    return mediaPath;
                }

                String pkgName = ctx.getPackageName();
                File f1 = Environment.getExternalStorageDirectory();
                path = f1 + "/Android/data/" + pkgName + "/files/";

            } catch (final Exception e) {
                return path;
            }

        } else {
            path = feed.getSourcePath();
        }

        return path;
    }

    public static String getFeedIdByUrl(Context context, String url) {
        String ret = null;
        String[] projection = {"_id"};
        String selection = "url=?";
        String args[] = {url};
        // Returns the _id of the first row whose url matches, so duplicates resolve to the first
        // row; it returns null for no match or a null cursor.
        Cursor c = context.getContentResolver().query(AnaProviderContract.CONTENT_URI_FEEDS, projection, selection, args, null);
        if (c != null) {
            if (c.moveToFirst()) {
                ret = c.getString(0);
            }
            c.close();
        }
        return ret;
    }

    public static AnaFeedItem getFeedItemByUrl(Context ctx, String url) {
        return AnaFeedController.getAnaFeedItemByUrl(ctx, url);
    }

    public static AnaFeedItem getFeedItemById(Context ctx, String id) {
        return AnaFeedController.getAnaFeedItem(ctx, id);
    }
}
