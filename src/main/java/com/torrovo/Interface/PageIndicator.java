/*
 * Contract for a page indicator bound to a ViewPager. It receives page-change events, can move the
 * current page, forwards events to another listener, and is told when the pages change.
 */
package com.torrovo.Interface;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
