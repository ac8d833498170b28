package com.torrovo.Pojo.chatBot;

import com.google.gson.annotations.SerializedName;

/**
 * One option chip of the bot. active is set on the chip the user tapped.
 */
public class OptionItem {

    @SerializedName("id")
    private String id;

    @SerializedName("label")
    private String label;

    private boolean active;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
