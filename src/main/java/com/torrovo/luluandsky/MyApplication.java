/*
 * Stores the running Application in a static field, creates one shared ExoPlayer disk cache at
 * start, and builds one analytics tracker the first time one is asked for. Both static getters
 * depend on onCreate having stored the context first.
 */
package com.torrovo.luluandsky;

import android.app.Application;
import android.content.Context;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.io.File;

/**
 * The app's Application: its context for code that has none, the analytics tracker the screens
 * report to, and the video cache the reels share.
 */
public class MyApplication extends Application {
    /**
     * 90 × 1024 × 1024 = 94,371,840 bytes; past that, the least recently used cached media is
     * evicted.
     */
    private static final long VIDEO_CACHE_BYTES = 90L * 1024 * 1024;

    private static MyApplication appContext;
    private static Tracker mTracker;
    public static SimpleCache simpleCache;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // SimpleCache allows one instance per folder, so the null check keeps a single cache on
        // "media" for the process.
        if (simpleCache == null) {
            simpleCache = new SimpleCache(new File(getCacheDir(), "media"),
                    new LeastRecentlyUsedCacheEvictor(VIDEO_CACHE_BYTES), new ExoDatabaseProvider(this));
        }
    }

    public static Context getAppcontext() {
        return appContext;
    }

    /**
     * Synchronized so two threads asking at once cannot each build a tracker.
     */
    public static synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(appContext).newTracker(appContext.getString(R.string.app_name));
        }
        return mTracker;
    }
}
