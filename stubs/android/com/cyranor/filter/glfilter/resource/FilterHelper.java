/*
 * Stand-in for the reels creator's GL filter engine: a renderer no registry serves. The real one
 * unpacks its filter assets for the GL renderer; there is no renderer here, so there is nothing to
 * load.
 */
package com.cyranor.filter.glfilter.resource;

import android.content.Context;

public final class FilterHelper {

    private FilterHelper() {
    }

    public static void initAssetsFilter(Context context) {
    }
}
