/*
 * Maps one child item of an order from JSON onto plain fields through Gson's SerializedName keys,
 * with a getter and setter for each field. Every field is a String, including numeric ones such as
 * qty and price, so callers must parse them. Any key missing from the JSON leaves its field null.
 */
package com.torrovo.Pojo.myOrder;

import com.google.gson.annotations.SerializedName;

public class ChildrenItem{

	@SerializedName("image")
	private String image;

	@SerializedName("colorpatch")
	private String colorpatch;

	@SerializedName("color")
	private String color;

	@SerializedName("item_id")
	private String itemId;

	@SerializedName("rmaavilreason")
	private String rmaavilreason;

	/**
	 * The rating is kept as text, so it arrives unparsed and is null when the key is absent.
	 */
	@SerializedName("rating_value")
	private String ratingValue;

	@SerializedName("size")
	private String size;

	@SerializedName("additional_info")
	private String additionalInfo;

	@SerializedName("price")
	private String price;

	/**
	 * This is a String rather than a number; Integer.parseInt throws on null or non-numeric text,
	 * so check the value before parsing.
	 */
	@SerializedName("qty")
	private String qty;

	/**
	 * Stored as the raw JSON text, not a boolean, so comparisons must match the exact string the
	 * server sends.
	 */
	@SerializedName("has_review")
	private String hasReview;

	@SerializedName("name")
	private String name;

	@SerializedName("rmaid")
	private String rmaid;

	/**
	 * Also a flag-like value held as text, compared as a string and not as a boolean.
	 */
	@SerializedName("inrma")
	private String inrma;

	@SerializedName("id")
	private String id;

	/**
	 * Like qty, this is a count held as text that must be parsed before any arithmetic.
	 */
	@SerializedName("retqty")
	private String retqty;

 	public void setImage(String image){
		this.image = image;
	}

	public String getImage(){
		return image;
	}

	public void setColorpatch(String colorpatch){
		this.colorpatch = colorpatch;
	}

	public String getColorpatch(){
		return colorpatch;
	}

	public void setColor(String color){
		this.color = color;
	}

	public String getColor(){
		return color;
	}

	public void setItemId(String itemId){
		this.itemId = itemId;
	}

	public String getItemId(){
		return itemId;
	}

	public void setRmaavilreason(String rmaavilreason){
		this.rmaavilreason = rmaavilreason;
	}

	public String getRmaavilreason(){
		return rmaavilreason;
	}

	public void setRatingValue(String ratingValue){
		this.ratingValue = ratingValue;
	}

	public String getRatingValue(){
		return ratingValue;
	}

	public void setSize(String size){
		this.size = size;
	}

	public String getSize(){
		return size;
	}

	public void setAdditionalInfo(String additionalInfo){
		this.additionalInfo = additionalInfo;
	}

	public String getAdditionalInfo(){
		return additionalInfo;
	}

	public void setPrice(String price){
		this.price = price;
	}

	public String getPrice(){
		return price;
	}

	public void setQty(String qty){
		this.qty = qty;
	}

	public String getQty(){
		return qty;
	}

	public void setHasReview(String hasReview){
		this.hasReview = hasReview;
	}

	public String getHasReview(){
		return hasReview;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setRmaid(String rmaid){
		this.rmaid = rmaid;
	}

	public String getRmaid(){
		return rmaid;
	}

	public void setInrma(String inrma){
		this.inrma = inrma;
	}

	public String getInrma(){
		return inrma;
	}

	public void setId(String id){
		this.id = id;
	}

	public String getId(){
		return id;
	}

	public void setRetqty(String retqty){
		this.retqty = retqty;
	}

	public String getRetqty(){
		return retqty;
	}

}
