package com.torrovo.Pojo.chatBot;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of helpcentercallme: data is the message shown to the user.
 */
public class HelpCenterCallResponse {

    @SerializedName("success")
    private String success;

    @SerializedName("data")
    private String data;

    public String getSuccess() {
        return success;
    }

    public String getData() {
        return data;
    }
}
