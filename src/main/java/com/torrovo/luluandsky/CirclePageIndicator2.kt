package com.torrovo.luluandsky

import android.content.Context
import android.util.AttributeSet

/**
 * The home slider's page dots: a CirclePageIndicator whose gap between dots the caller sets.
 */
class CirclePageIndicator2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CirclePageIndicator(context, attrs) {

    /**
     * Sets the gap between neighbouring dots, in pixels.
     */
    fun setSpacing(spacing: Float) {
        gap = spacing
        requestLayout()
        invalidate()
    }
}
