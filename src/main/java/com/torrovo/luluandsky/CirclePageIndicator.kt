/*
 * Draws one circle per page of the bound ViewPager's adapter and fills the one for the current
 * page. setViewPager registers the indicator as the pager's page-change listener. From then on
 * onPageSelected keeps currentPage in step with swipes and redraws, and every callback is also
 * passed on to an optional outer listener. onMeasure sizes the view to the row of dots plus
 * padding, and onDraw centres that row in whatever size the parent gave. The page count is read
 * live from the adapter, so callers call notifyDataSetChanged after it changes.
 */
package com.torrovo.luluandsky

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.torrovo.Interface.PageIndicator

/**
 * A row of dots under an image pager, one per page of its adapter, with the current page filled
 * dark and the others light.
 */
open class CirclePageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs), PageIndicator {

    private val paintPageFill = Paint(Paint.ANTI_ALIAS_FLAG)
    private val paintFill = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Dot radius is 3 dp in pixels: at density 2 it is 6 px, and gap then defaults to 12 px.
     */
    private val radius: Float = 3 * resources.displayMetrics.density

    /**
     * Gap between two neighbouring dots, edge to edge.
     */
    protected var gap: Float = radius * 2

    private var viewPager: ViewPager? = null
    private var listener: ViewPager.OnPageChangeListener? = null
    private var currentPage = 0

    init {
        paintPageFill.style = Paint.Style.FILL
        paintPageFill.color = Color.parseColor("#CCCCCC")
        paintFill.style = Paint.Style.FILL
        paintFill.color = Color.parseColor("#666666")
    }

    /**
     * Zero when no pager is bound or the pager has no adapter, so onMeasure reserves no dot width
     * and onDraw draws nothing.
     */
    private val pageCount: Int
        get() = viewPager?.adapter?.count ?: 0

    /**
     * Binds the dots to view; a null pager leaves the indicator unbound and empty.
     */
    override fun setViewPager(view: ViewPager?) {
        // Binding the same pager again returns early, so this indicator is never added twice as
        // its listener.
        if (viewPager === view) {
            return
        }
        // The old pager stops reporting to this indicator before the new one is taken.
        viewPager?.removeOnPageChangeListener(this)
        viewPager = view
        view?.addOnPageChangeListener(this)
        currentPage = view?.currentItem ?: 0
        // The page count may have changed, so the width is measured again as well as redrawn.
        requestLayout()
        invalidate()
    }

    override fun setViewPager(view: ViewPager?, initialPosition: Int) {
        setViewPager(view)
        setCurrentItem(initialPosition)
    }

    override fun setCurrentItem(item: Int) {
        // Moving the pager also makes it call onPageSelected here when the page changes; setting
        // currentPage directly keeps the dot right when no pager is bound.
        viewPager?.currentItem = item
        currentPage = item
        invalidate()
    }

    /**
     * Only one outer listener is kept: a new one replaces the old, and null stops the forwarding.
     */
    override fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?) {
        this.listener = listener
    }

    /**
     * The adapter is not observed, so this must be called after its count changes.
     */
    override fun notifyDataSetChanged() {
        requestLayout()
        invalidate()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        listener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        currentPage = position
        invalidate()
        listener?.onPageSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        listener?.onPageScrollStateChanged(state)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = pageCount
        // Example: 3 pages, radius 6 and gap 12 give 3*12 + 2*12 = 60 px, plus one pixel for the
        // fraction toInt drops. Zero pages give padding plus 1.
        val width = paddingLeft + paddingRight + (count * 2 * radius + (count - 1).coerceAtLeast(0) * gap).toInt() + 1
        val height = paddingTop + paddingBottom + (2 * radius).toInt() + 1
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = pageCount
        if (count == 0) {
            return
        }
        // The row is centred in the view, so a wide view keeps the dots in the middle.
        val rowWidth = count * 2 * radius + (count - 1) * gap
        val left = paddingLeft + (width - paddingLeft - paddingRight - rowWidth) / 2
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        for (i in 0 until count) {
            // With width 100, no padding and the 60 px row above, left is 20 and the centres fall
            // at 26, 50 and 74. A currentPage outside 0 until count fills no dot.
            val cx = left + radius + i * (2 * radius + gap)
            canvas.drawCircle(cx, cy, radius, if (i == currentPage) paintFill else paintPageFill)
        }
    }
}
