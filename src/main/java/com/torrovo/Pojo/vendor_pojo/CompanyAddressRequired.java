/*
 * Gson fills the six address fields from their keys. Each starts as the empty string, so an
 * omitted key reads as "" and not null, and the setters let code fill the same object in.
 */
package com.torrovo.Pojo.vendor_pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The seller's company address. In vendorform each value is "0" for a field the form hides.
 */
public class CompanyAddressRequired {

    @SerializedName("street")
    @Expose
    private String street="";

    @SerializedName("address2")
    @Expose
    private String address2="";

    /**
     * The postcode stays text, keeping any leading zeros.
     */
    @SerializedName("postcode")
    @Expose
    private String postcode="";

    @SerializedName("city")
    @Expose
    private String city="";

    @SerializedName("state")
    @Expose
    private String state="";

    /**
     * The country arrives as the reply's text, and nothing here maps it to a code or name.
     */
    @SerializedName("country")
    @Expose
    private String country="";

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setaddress2(String address2) {
        this.address2 = address2;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    /**
     * Like every setter here, this stores null as given, replacing the empty-string default.
     */
    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
