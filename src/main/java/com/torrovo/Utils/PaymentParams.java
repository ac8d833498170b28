/*
 * A plain holder with no JSON mapping. Every field starts as null and stays null until its setter
 * runs, so a getter called before checkout sets that field returns null. Getters and setters store
 * and return values unchanged, with no validation or formatting, so amount keeps whatever text it
 * was given. txnId, surl and furl have setters but no getters, so once set they cannot be read
 * back through this class.
 */
package com.torrovo.Utils;

/**
 * What the checkout collects for an online (PayU) payment: merchant key, amount, order, customer
 * and return pages. Select_Payment_Option fills it and builds the hash request and PayU's own
 * params from it.
 */
public class PaymentParams {
    private String key;
    private String amount;
    /**
     * Kept apart from txnId. Each is set through its own setter, and neither is filled from the
     * other.
     */
    private String payment_order_id;
    private String productInfo;
    private String firstName;
    private String email;
    private String txnId;
    private String surl;
    private String furl;
    /**
     * udf1 to udf5 are five independent slots, each with its own getter and setter. Setting one
     * leaves the others as they were.
     */
    private String udf1;
    private String udf2;
    private String udf3;
    private String udf4;
    private String udf5;
    private String userCredentials;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPayment_order_id() {
        return payment_order_id;
    }

    public void setPayment_order_id(String payment_order_id) {
        this.payment_order_id = payment_order_id;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setSurl(String surl) {
        this.surl = surl;
    }

    public void setFurl(String furl) {
        this.furl = furl;
    }

    public String getUdf1() {
        return udf1;
    }

    public void setUdf1(String udf1) {
        this.udf1 = udf1;
    }

    public String getUdf2() {
        return udf2;
    }

    public void setUdf2(String udf2) {
        this.udf2 = udf2;
    }

    public String getUdf3() {
        return udf3;
    }

    public void setUdf3(String udf3) {
        this.udf3 = udf3;
    }

    public String getUdf4() {
        return udf4;
    }

    public void setUdf4(String udf4) {
        this.udf4 = udf4;
    }

    public String getUdf5() {
        return udf5;
    }

    public void setUdf5(String udf5) {
        this.udf5 = udf5;
    }

    public String getUserCredentials() {
        return userCredentials;
    }

    public void setUserCredentials(String userCredentials) {
        this.userCredentials = userCredentials;
    }
}
