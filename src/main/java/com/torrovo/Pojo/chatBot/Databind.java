/*
 * Gson model for the is_busy JSON key; an absent key leaves isBusy at 0.
 */
package com.torrovo.Pojo.chatBot;

import com.google.gson.annotations.SerializedName;

public class Databind {

    @SerializedName("is_busy")
    private int isBusy;

    public void setIsBusy(int isBusy) {
        this.isBusy = isBusy;
    }

    public int getIsBusy() {
        return isBusy;
    }
}
