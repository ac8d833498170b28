/*
 * Generic callback that reports the position of a clicked list item.
 */
package com.torrovo.Interface;

public interface OnItemClick {
    void onItemClick(int position);
}
