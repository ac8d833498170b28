/*
 * Gson maps the reply's top-level success and data keys onto these two fields, which have no
 * setters.
 */
package com.torrovo.Pojo.helporders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of Helpcenterloadmore. success is text, compared with "true".
 */
public class OrdersHelpMain {

    @SerializedName("success")
    @Expose
    private String success;

    /**
     * Holds one Datum per entry of the data array, or null if the key is absent.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public String getSuccess() {
        return success;
    }

    public List<Datum> getData() {
        return data;
    }
}
