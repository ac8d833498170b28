package com.torrovo.Pojo.vendor_pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One payout margin the seller can pick: label is shown, value is sent.
 */
public class ProfitMarginOption {

    @SerializedName("label")
    @Expose
    private String label="";

    @SerializedName("value")
    @Expose
    private String value="";

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
