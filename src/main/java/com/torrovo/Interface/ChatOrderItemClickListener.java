/*
 * Callback that reports which chat order row was clicked, by position.
 */
package com.torrovo.Interface;

public interface ChatOrderItemClickListener {
    void chatOrderItemClick(int position);
}
