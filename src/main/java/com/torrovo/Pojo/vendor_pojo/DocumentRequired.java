/*
 * Holds the document section of vendor data as eight Gson-bound Strings, each marked Expose. Every
 * field starts as an empty string, which remains when its key is absent from the JSON, while an
 * explicit JSON null replaces it with null.
 */
package com.torrovo.Pojo.vendor_pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocumentRequired {

    @SerializedName("pancard")
    @Expose
    private String pancard="";
    @SerializedName("aadharcard")
    @Expose
    private String aadharcard="";
    /**
     * The number fields are Strings, so leading zeros and any letters in a value are kept exactly
     * as sent.
     */
    @SerializedName("pancard_number")
    @Expose
    private String pancardNumber="";
    @SerializedName("aadharcard_number")
    @Expose
    private String aadharcardNumber="";
    @SerializedName("cancelled_cheque")
    @Expose
    private String cancelledCheque="";
    @SerializedName("company_seal")
    @Expose
    private String companySeal="";
    /**
     * The key is spelled signatury_name; the annotation string must stay exactly so for Gson to
     * match it, whatever the Java name becomes.
     */
    @SerializedName("signatury_name")
    @Expose
    private String signaturyName="";
    @SerializedName("signature")
    @Expose
    private String signature="";

    public String getPancard() {
        return pancard;
    }

    public void setPancard(String pancard) {
        this.pancard = pancard;
    }

    public String getAadharcard() {
        return aadharcard;
    }

    public void setAadharcard(String aadharcard) {
        this.aadharcard = aadharcard;
    }

    public String getPancardNumber() {
        return pancardNumber;
    }

    public void setPancardNumber(String pancardNumber) {
        this.pancardNumber = pancardNumber;
    }

    public String getAadharcardNumber() {
        return aadharcardNumber;
    }

    public void setAadharcardNumber(String aadharcardNumber) {
        this.aadharcardNumber = aadharcardNumber;
    }

    public String getCancelledCheque() {
        return cancelledCheque;
    }

    public void setCancelledCheque(String cancelledCheque) {
        this.cancelledCheque = cancelledCheque;
    }

    public String getCompanySeal() {
        return companySeal;
    }

    public void setCompanySeal(String companySeal) {
        this.companySeal = companySeal;
    }

    public String getSignaturyName() {
        return signaturyName;
    }

    public void setSignaturyName(String signaturyName) {
        this.signaturyName = signaturyName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Joins field values into one debug line; since every field starts as an empty string, an
     * unset value shows as nothing between the quotes or after the equals sign.
     */
    @Override
    public String toString() {
        return "DocumentRequired{" +
                "pancard='" + pancard + '\'' +
                ", aadharcard='" + aadharcard + '\'' +
                ", pancardNumber=" + pancardNumber +
                ", aadharcardNumber=" + aadharcardNumber +
                ", cancelledCheque=" + cancelledCheque +
                ", companySeal=" + companySeal +
                ", signaturyName=" + signaturyName +
                '}';
    }
}
