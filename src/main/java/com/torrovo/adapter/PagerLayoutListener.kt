/*
 * Runs once after the dashboard pager is first laid out. It gives the pager a height of 1.35 times
 * its measured width and pins the indicator, centred and with spacing 15, near the bottom.
 */
package com.torrovo.adapter

import android.view.ViewTreeObserver
import android.widget.RelativeLayout

class PagerLayoutListener(private val pager: CustomDashboard.PagerClass) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {

        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.width = pager.pager.width
        // For example, a width of 800 gives a height of 1080, and the indicator's top margin
        // becomes 930.
        layoutParams.height = (layoutParams.width * 1.35).toFloat().toInt()

        // Place the indicator 150px above the bottom of the resized pager
        val layoutParams1 = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL)
        layoutParams1.setMargins(0, layoutParams.height - 150, 0, 0)
        pager.indicator.layoutParams = layoutParams1
        pager.indicator.setSpacing(15f)
        pager.pager.layoutParams = layoutParams
        // Removing the listener keeps the new layout params from starting this resize again on
        // every later layout pass.
        pager.pager.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
