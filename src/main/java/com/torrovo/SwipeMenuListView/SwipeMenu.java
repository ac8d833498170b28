package com.torrovo.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions revealed when a list row is swiped, in the order they were added.
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }
}
