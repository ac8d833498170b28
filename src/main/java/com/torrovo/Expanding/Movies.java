/*
 * Immutable value holding one child row's name, which may be null.
 */
package com.torrovo.Expanding;

public class Movies {

    private final String mName;

    public Movies(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
