package com.torrovo.Netwok_Calling;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.torrovo.luluandsky.MyApplication;

/**
 * One Volley RequestQueue for the whole app, on the application context, and an ImageLoader on
 * it that keeps recent bitmaps in memory.
 */
public class Volley_Singleton {
    /**
     * Bitmaps kept by the image cache, counted in entries.
     */
    private static final int IMAGE_CACHE_ENTRIES = 20;

    private static Volley_Singleton sInstance;
    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private Volley_Singleton() {
        requestQueue = Volley.newRequestQueue(MyApplication.getAppcontext());
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap> cache = new LruCache<>(IMAGE_CACHE_ENTRIES);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static synchronized Volley_Singleton getsInstance() {
        if (sInstance == null) {
            sInstance = new Volley_Singleton();
        }
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
