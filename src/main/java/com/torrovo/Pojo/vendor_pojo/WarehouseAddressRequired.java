/*
 * Holds the warehouse address of vendor data as five Gson-bound Strings (street, postcode, city,
 * state and country), each under a warehouse_ key and marked Expose; every field starts as an
 * empty string, which stays when its key is missing from the JSON.
 */
package com.torrovo.Pojo.vendor_pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WarehouseAddressRequired {

    @SerializedName("warehouse_street")
    @Expose
    private String warehouseStreet="";
    /**
     * The postcode is a String, so leading zeros survive parsing and any check on its format is
     * left to the caller.
     */
    @SerializedName("warehouse_postcode")
    @Expose
    private String warehousePostcode="";
    @SerializedName("warehouse_city")
    @Expose
    private String warehouseCity="";
    @SerializedName("warehouse_state")
    @Expose
    private String warehouseState="";
    @SerializedName("warehouse_country")
    @Expose
    private String warehouseCountry="";

    public String getWarehouseStreet() {
        return warehouseStreet;
    }

    public void setWarehouseStreet(String warehouseStreet) {
        this.warehouseStreet = warehouseStreet;
    }

    public String getWarehousePostcode() {
        return warehousePostcode;
    }

    public void setWarehousePostcode(String warehousePostcode) {
        this.warehousePostcode = warehousePostcode;
    }

    public String getWarehouseCity() {
        return warehouseCity;
    }

    public void setWarehouseCity(String warehouseCity) {
        this.warehouseCity = warehouseCity;
    }

    public String getWarehouseState() {
        return warehouseState;
    }

    public void setWarehouseState(String warehouseState) {
        this.warehouseState = warehouseState;
    }

    public String getWarehouseCountry() {
        return warehouseCountry;
    }

    public void setWarehouseCountry(String warehouseCountry) {
        this.warehouseCountry = warehouseCountry;
    }

    /**
     * Joins the five values into one debug line; a field set to null prints as null, while an
     * untouched one prints as empty.
     */
    @Override
    public String toString() {
        return "WarehouseAddressRequired{" +
                "warehouseStreet='" + warehouseStreet + '\'' +
                ", warehousePostcode='" + warehousePostcode + '\'' +
                ", warehouseCity=" + warehouseCity +
                ", warehouseState=" + warehouseState +
                ", warehouseCountry=" + warehouseCountry +
                '}';
    }
}
