/*
 * Stores each non-null bitmap from a Volley image load on ProductDetailsActivity. Volley may first
 * call back at once with a null bitmap, which is skipped. Errors are ignored.
 */
package com.torrovo.luluandsky

import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageLoader

internal class ProductDetailsImageListener(private val activity: ProductDetailsActivity) : ImageLoader.ImageListener {

    override fun onResponse(response: ImageLoader.ImageContainer, isImmediate: Boolean) {
        if (response.bitmap != null) {
            activity.bitmap = response.bitmap

        }
    }

    override fun onErrorResponse(error: VolleyError) {

    }
}
