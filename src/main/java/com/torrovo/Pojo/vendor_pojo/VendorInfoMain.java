package com.torrovo.Pojo.vendor_pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of vendorform: which fields the seller form shows, and the options of its pickers.
 * success is text, compared with "true" ignoring case.
 */
public class VendorInfoMain {

    @SerializedName("success")
    @Expose
    private String success;

    @SerializedName("data")
    @Expose
    private Data data;

    public String getSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }
}
