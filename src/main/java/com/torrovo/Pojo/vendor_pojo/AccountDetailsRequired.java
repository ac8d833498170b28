/*
 * Gson reads the four bank fields, and the setters let code fill the same object in. Each field
 * starts as the empty string, so a key the reply omits reads as "" and not null.
 */
package com.torrovo.Pojo.vendor_pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The seller's bank account. In vendorform each value is "0" for a field the form hides.
 */
public class AccountDetailsRequired {

    /**
     * The account number stays text, so leading zeros are kept and no numeric range limits it.
     */
    @SerializedName("account_number")
    @Expose
    private String accountNumber="";

    @SerializedName("bank_name")
    @Expose
    private String bankName="";

    @SerializedName("ifsc_code")
    @Expose
    private String ifscCode="";

    @SerializedName("holder_name")
    @Expose
    private String holderName="";

    public String getAccountNumber() {
        return accountNumber;
    }

    /**
     * There is no checking or trimming, and a null is stored as given, replacing the empty
     * default.
     */
    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }
}
