package com.torrovo.Utils;

import com.squareup.picasso.Picasso;
import com.torrovo.luluandsky.MyApplication;

/**
 * One Picasso for the whole app, built on the application context, so its memory cache is shared
 * by every screen that loads images through it.
 */
public class Picaso_Lib {
    private static Picaso_Lib sInstance;
    private final Picasso picasso;

    private Picaso_Lib() {
        picasso = new Picasso.Builder(MyApplication.getAppcontext()).build();
    }

    public static synchronized Picaso_Lib getsInstance() {
        if (sInstance == null) {
            sInstance = new Picaso_Lib();
        }
        return sInstance;
    }

    public Picasso Getting_Data() {
        return picasso;
    }
}
