/*
 * Callback that delivers a chosen reason as a numeric id with its text.
 */
package com.torrovo.Interface;

public interface getReason {
    void getReasonid(int id,String reason);
}
