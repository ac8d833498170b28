package com.torrovo.Pojo.chatBot;

import com.google.gson.annotations.SerializedName;

/**
 * One line the bot says.
 */
public class MessageItem {

    @SerializedName("label")
    private String label;

    public String getLabel() {
        return label;
    }
}
