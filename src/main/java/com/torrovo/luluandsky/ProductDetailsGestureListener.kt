/*
 * A gesture listener that reports every single tap as handled by returning true from
 * onSingleTapUp.
 */
package com.torrovo.luluandsky

import android.view.GestureDetector
import android.view.MotionEvent

internal class ProductDetailsGestureListener : GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return true
    }
}
