package com.torrovo.Utils

import android.app.Activity
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import kotlin.math.roundToInt

/**
 * Loads the image at url into this view, scaled to fill it and cropped (e.g. a round profile
 * picture). A null url leaves the view empty.
 */
fun ImageView.loadCenterCropImageFromUrl(url: String?) {
    Glide.with(this).load(url).centerCrop().into(this)
}

/**
 * The view holding the activity's content (android.R.id.content).
 */
fun Activity.getRootView(): View = findViewById<View>(android.R.id.content)!!

/**
 * True while the soft keyboard covers part of the content: the content is taller than its
 * visible part by more than 50 dp.
 */
fun Activity.isKeyboardOpen(): Boolean {
    val visibleBounds = Rect()
    getRootView().getWindowVisibleDisplayFrame(visibleBounds)
    val heightDiff = getRootView().height - visibleBounds.height()
    val marginOfError = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics).roundToInt()
    return heightDiff > marginOfError
}
