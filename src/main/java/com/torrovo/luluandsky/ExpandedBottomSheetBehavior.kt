package com.torrovo.luluandsky

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The bottom sheet behaviour that the product list's "similar products" sheet names in its layout
 * (app:layout_behavior).
 */
class ExpandedBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet?) :
    BottomSheetBehavior<V>(context, attrs) {

    companion object {
        /**
         * Returns the behaviour of a view that is a direct child of a CoordinatorLayout and whose
         * layout names this behaviour; anything else throws IllegalArgumentException.
         */
        @JvmStatic
        fun <V : View> from(view: V): ExpandedBottomSheetBehavior<V> {
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            @Suppress("UNCHECKED_CAST")
            return params.behavior as? ExpandedBottomSheetBehavior<V>
                ?: throw IllegalArgumentException("The view is not associated with ExpandedBottomSheetBehavior")
        }
    }
}
