/* Stand-in for SpringDotsIndicator of the tbuonomo dotsindicator library (not in the build): a
 * small working row of dots, one per page of the ViewPager it is given, the current page's dot
 * dark and the others light. No spring animation. */
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SpringDotsIndicator extends LinearLayout {

    /**
     * Colours here are fixed, while the library reads dot colour, size and spacing from layout
     * attributes, which this stub ignores.
     */
    private static final int DOT_COLOR = 0xFF333333;
    private static final int DOT_COLOR_UNSELECTED = 0xFFBDBDBD;

    private ViewPager viewPager;

    public SpringDotsIndicator(Context context) {
        super(context);
        init();
    }

    public SpringDotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshDots();
            }
        });
        refreshDots();
    }

    private void refreshDots() {
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter gives an empty row here, whereas the library's indicator
        // throws when it is set up with such a pager.
        int count = adapter == null ? 0 : adapter.getCount();
        int size = Math.round(8 * getResources().getDisplayMetrics().density);
        int margin = size / 2;
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == viewPager.getCurrentItem() ? DOT_COLOR : DOT_COLOR_UNSELECTED);
            View dotView = new View(getContext());
            dotView.setBackground(dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(dotView, params);
        }
    }
}
