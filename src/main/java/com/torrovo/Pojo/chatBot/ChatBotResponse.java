/*
 * Gson maps the luluchatbot reply into success, the DataItem list and the Databind; each stays
 * null when the reply omits it.
 */
package com.torrovo.Pojo.chatBot;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of luluchatbot. success is text, compared with "true".
 */
public class ChatBotResponse {

    @SerializedName("success")
    private String success;

    @SerializedName("data")
    private List<DataItem> data;

    @SerializedName("databind")
    private Databind databind;

    public String getSuccess() {
        return success;
    }

    public List<DataItem> getData() {
        return data;
    }

    public Databind getDatabind() {
        return databind;
    }
}
