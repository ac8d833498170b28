/*
 * Binds the add_brand and brand_description keys to two Strings through Gson; each starts as an
 * empty string, which stays when its key is absent, and Expose keeps both fields in play for a
 * Gson set to handle only exposed fields.
 */
package com.torrovo.Pojo.vendor_pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChooseYourBrands {

    @SerializedName("add_brand")
    @Expose
    private String addBrand="";
    @SerializedName("brand_description")
    @Expose
    private String brandDescription="";

    public String getAddBrand() {
        return addBrand;
    }

    public void setAddBrand(String addBrand) {
        this.addBrand = addBrand;
    }

    public String getBrandDescription() {
        return brandDescription;
    }

    public void setBrandDescription(String brandDescription) {
        this.brandDescription = brandDescription;
    }

    @Override
    public String toString() {
        return "ChooseYourBrands{" +
                "addBrand='" + addBrand + '\'' +
                ", brandDescription='" + brandDescription + '\'' +
                '}';
    }
}
