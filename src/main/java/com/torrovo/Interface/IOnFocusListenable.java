/*
 * Lets a component receive window focus changes, using Activity's callback signature.
 */
package com.torrovo.Interface;

public interface IOnFocusListenable {
    public void onWindowFocusChanged(boolean hasFocus);
}
