/*
 * Click callback that reports a type label along with the item position.
 */
package com.torrovo.Interface;

public interface OnItemClickListenerWithType {
    void onItemClick(String type, int position);
}
