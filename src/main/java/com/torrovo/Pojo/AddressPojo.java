/*
 * Fields serve either an address row or a product chip. The no-argument constructor and the
 * setters fill an address. The other constructors fill chips: a colour with its nested sizes, or a
 * size chip with its selection flag, option id and stock. product_qty, sizeDescription and
 * size_list have getters but no setters, so after construction only the list returned by
 * getSize_list can still change them. Every field keeps its empty or false default unless a
 * constructor or setter replaces it.
 */
package com.torrovo.Pojo;

import java.util.ArrayList;

/**
 * One row of an address list, or one size/colour chip of a product (the chip constructors reuse
 * id for the label, type_address for the option id and product_qty for the stock). Fields start
 * as empty strings and false, so readers need no null check.
 */
public class AddressPojo {

    private String id = "";
    private String name = "";
    private String type_address = "";
    private String address1 = "";
    private String address2 = "";
    private String landmark = "";
    private String mobile = "";
    private String city = "";
    private String state = "";
    private String pincode = "";
    private String product_qty = "";
    private String sizeDescription = "";
    /**
     * Public, so callers may flip it directly as well as through setCheck.
     */
    public boolean check = false;
    private boolean radio_check = false;
    /**
     * The colour constructor replaces this empty default with the caller's list, which may be
     * null.
     */
    private ArrayList<AddressPojo> size_list = new ArrayList<>();

    public AddressPojo() {
    }

    /**
     * A colour with the sizes it comes in.
     */
    public AddressPojo(String id, ArrayList<AddressPojo> size_list) {
        this.id = id;
        this.size_list = size_list;
    }

    /**
     * Chip form: id is the label, check the starting selection, type_address the option id and
     * product_qty the stock.
     */
    public AddressPojo(String id, boolean check, String type_address, String product_qty) {
        this.id = id;
        this.check = check;
        this.type_address = type_address;
        this.product_qty = product_qty;
    }

    public AddressPojo(String id, boolean check, String type_address, String product_qty, String sizeDescription) {
        // Chains to the four-argument form so the chip fields are assigned in one place.
        this(id, check, type_address, product_qty);
        this.sizeDescription = sizeDescription;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType_address() {
        return type_address;
    }

    public void setType_address(String type_address) {
        this.type_address = type_address;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public void setState(String state) {
        this.state = state;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getProduct_qty() {
        return product_qty;
    }

    public String getSizeDescription() {
        return sizeDescription;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isRadio_check() {
        return radio_check;
    }

    public void setRadio_check(boolean radio_check) {
        this.radio_check = radio_check;
    }

    /**
     * Returns the stored list itself, so a caller's additions or removals change this object.
     */
    public ArrayList<AddressPojo> getSize_list() {
        return size_list;
    }
}
