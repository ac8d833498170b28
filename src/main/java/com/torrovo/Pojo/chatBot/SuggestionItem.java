package com.torrovo.Pojo.chatBot;

import com.google.gson.annotations.SerializedName;

/**
 * A follow-up the bot suggests under an answer; id is sent back as the item value when tapped.
 */
public class SuggestionItem {

    @SerializedName("id")
    private String id;

    @SerializedName("label")
    private String label;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
