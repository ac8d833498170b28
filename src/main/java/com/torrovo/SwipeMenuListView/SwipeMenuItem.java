package com.torrovo.SwipeMenuListView;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One action of a swipe menu: its title, the title's size (sp) and colour, its background and
 * its width in pixels.
 */
public class SwipeMenuItem {
    private String title;
    private int titleSize;
    private int titleColor;
    private Drawable background;
    private int width;

    public SwipeMenuItem(Context context) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
