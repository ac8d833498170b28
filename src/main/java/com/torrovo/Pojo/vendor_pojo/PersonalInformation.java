/*
 * Gson fills this object from vendorform's JSON one field at a time, matching each field to the
 * key named in its @SerializedName. Every field carries @Expose, so each one is still read and
 * written when Gson is built to skip fields that lack the annotation. Every field starts as "", so
 * a key that is absent from the JSON reads back as "" rather than null. The getters and setters
 * each read or store one field as it is, with no checks or conversion.
 */
package com.torrovo.Pojo.vendor_pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The seller's personal details. In vendorform each value is "0" for a field the form hides; the form then fills the same object with what the seller typed.
 */
public class PersonalInformation {

    /**
     * name and fullname use two separate keys. Each is read and stored on its own, and neither is
     * derived from the other.
     */
    @SerializedName("name")
    @Expose
    private String name="";

    @SerializedName("fullname")
    @Expose
    private String fullname="";

    @SerializedName("email")
    @Expose
    private String email="";

    @SerializedName("username")
    @Expose
    private String username="";

    @SerializedName("telephone")
    @Expose
    private String telephone="";

    @SerializedName("telephone_alternet")
    @Expose
    private String telephoneAlternet="";

    @SerializedName("gender")
    @Expose
    private String gender="";

    @SerializedName("dob")
    @Expose
    private String dob="";

    /**
     * Held as text like every other field, so a numeric margin is neither parsed nor range-checked
     * here.
     */
    @SerializedName("margin")
    @Expose
    private String margin="";

    @SerializedName("business_type")
    @Expose
    private String businessType="";

    @SerializedName("gstnumber")
    @Expose
    private String gstnumber="";

    @SerializedName("cin")
    @Expose
    private String cin="";

    @SerializedName("password")
    @Expose
    private String password="";

    /**
     * Stored under its own key. It is held separately from password and is not derived from it.
     */
    @SerializedName("password_confirmation")
    @Expose
    private String passwordConfirmation="";

    public String getName() {
        return name;
    }

    /**
     * The setters store the argument as given. Passing null replaces the "" default, and the
     * matching getter then returns null.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getTelephoneAlternet() {
        return telephoneAlternet;
    }

    public void setTelephoneAlternet(String telephoneAlternet) {
        this.telephoneAlternet = telephoneAlternet;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getGstnumber() {
        return gstnumber;
    }

    public void setGstnumber(String gstnumber) {
        this.gstnumber = gstnumber;
    }

    public String getCin() {
        return cin;
    }

    public void setCin(String cin) {
        this.cin = cin;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPasswordConfirmation() {
        return passwordConfirmation;
    }

    public void setPasswordConfirmation(String passwordConfirmation) {
        this.passwordConfirmation = passwordConfirmation;
    }
}
