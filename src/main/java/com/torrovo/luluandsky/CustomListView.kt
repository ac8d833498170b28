package com.torrovo.luluandsky

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/**
 * A ListView that is as tall as all its rows, so it can sit inside a scrolling page and show every
 * row without scrolling on its own.
 */
class CustomListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ListView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val expandSpec = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, expandSpec)
    }
}
