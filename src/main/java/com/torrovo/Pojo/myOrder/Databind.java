/*
 * Carries an order's billing summary as mapped by Gson: shipping, fees, totals, discount and
 * wallet amounts as strings, plus the nested Addressdetails and CardDetail objects. It does not
 * implement Parcelable, so as it stands it cannot be written to a Parcel.
 */
package com.torrovo.Pojo.myOrder;

import com.google.gson.annotations.SerializedName;
import com.torrovo.Pojo.CardDetail;

public class Databind {

	@SerializedName("shipping")
	private String shipping;

	@SerializedName("addressdetails")
	private Addressdetails addressdetails;

	@SerializedName("download_invoice")
	private String downloadInvoice;

	@SerializedName("cash_on_delivery_fee")
	private String cashOnDeliveryFee;

	/**
	 * Amounts such as subtotal and grandtotal are the text exactly as sent, so any arithmetic on
	 * them needs parsing first.
	 */
	@SerializedName("subtotal")
	private String subtotal;

	@SerializedName("grandtotal")
	private String grandtotal;

	/**
	 * An int flag. Gson leaves it at 0 when has_card is missing, which reads the same as an
	 * explicit 0.
	 */
	@SerializedName("has_card")
	private int hasCard;

	@SerializedName("discount")
	private String discount;

	@SerializedName("walletam")
	private String walletam;

	/**
	 * Declared as Object, so Gson picks the Java type from the JSON value: a string stays a
	 * String, a number becomes a Double, an object becomes a LinkedTreeMap, and null stays null.
	 * Callers must check the type before casting.
	 */
	@SerializedName("couponCode")
	private Object couponCode;

	/**
	 * Named with an underscore, unlike the other fields. Gson uses only the SerializedName key, so
	 * renaming the field alone does not change the JSON mapping.
	 */
	@SerializedName("allow_edit")
	private int allow_edit;

	@SerializedName("paymentmethod")
	private String paymentmethod;

	@SerializedName("card_detail")
	private CardDetail cardDetail;

	@SerializedName("lulupoints")
	private String lulupoints;

	public String getLulupoints() {
		return lulupoints;
	}

	public void setLulupoints(String lulupoints) {
		this.lulupoints = lulupoints;
	}

	public void setWalletam(String walletam){
		this.walletam = walletam;
	}

	public String getWalletam(){
		return walletam;
	}

	public void setShipping(String shipping){
		this.shipping = shipping;
	}

	public String getShipping(){
		return shipping;
	}

	public void setAddressdetails(Addressdetails addressdetails){
		this.addressdetails = addressdetails;
	}

	public Addressdetails getAddressdetails(){
		return addressdetails;
	}

	public void setDownloadInvoice(String downloadInvoice){
		this.downloadInvoice = downloadInvoice;
	}

	public String getDownloadInvoice(){
		return downloadInvoice;
	}

	public void setCashOnDeliveryFee(String cashOnDeliveryFee){
		this.cashOnDeliveryFee = cashOnDeliveryFee;
	}

	public String getCashOnDeliveryFee(){
		return cashOnDeliveryFee;
	}

	public void setSubtotal(String subtotal){
		this.subtotal = subtotal;
	}

	public String getSubtotal(){
		return subtotal;
	}

	public void setGrandtotal(String grandtotal){
		this.grandtotal = grandtotal;
	}

	public String getGrandtotal(){
		return grandtotal;
	}

	public void setHasCard(int hasCard){
		this.hasCard = hasCard;
	}

	public int getHasCard(){
		return hasCard;
	}

	public void setDiscount(String discount){
		this.discount = discount;
	}

	public String getDiscount(){
		return discount;
	}

	public void setCouponCode(Object couponCode){
		this.couponCode = couponCode;
	}

	public Object getCouponCode(){
		return couponCode;
	}

	public void setPaymentmethod(String paymentmethod){
		this.paymentmethod = paymentmethod;
	}

	public String getPaymentmethod(){
		return paymentmethod;
	}

	public void setCardDetail(CardDetail cardDetail){
		this.cardDetail = cardDetail;
	}

	public CardDetail getCardDetail(){
		return cardDetail;
	}

	public int getAllow_edit() {
		return allow_edit;
	}

	public void setAllow_edit(int allow_edit) {
		this.allow_edit = allow_edit;
	}
}
