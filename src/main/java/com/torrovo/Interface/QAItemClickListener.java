/*
 * Callback that reports which question or answer row was clicked, by position.
 */
package com.torrovo.Interface;

public interface QAItemClickListener {
    void qaItemClick(int position);
}
