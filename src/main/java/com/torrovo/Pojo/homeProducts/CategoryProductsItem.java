/*
 * Holds one product entry of a category listing as Gson fills it from JSON, and makes it
 * Parcelable so it can be passed between Android components. Gson sets the fields by their
 * serialized keys. writeToParcel flattens them into a Parcel, and CREATOR rebuilds an object
 * through the protected Parcel constructor. Both sides share one fixed field order, so they must
 * change together.
 */
package com.torrovo.Pojo.homeProducts;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CategoryProductsItem implements Parcelable {

	@SerializedName("image")
	private String image;

	@SerializedName("special_price_color")
	private String specialPriceColor;

	@SerializedName("wishlist")
	private String wishlist;

	@SerializedName("newtag")
	private String newtag;

	@SerializedName("show_percentage_off_top")
	private String showPercentageOffTop;

	@SerializedName("off")
	private String off;

	@SerializedName("special")
	private String special;

	@SerializedName("show_percentage_off_bottom")
	private String showPercentageOffBottom;

	@SerializedName("price")
	private String price;

	@SerializedName("product_tag")
	private String productTag;

	@SerializedName("main_price_color")
	private String mainPriceColor;

	@SerializedName("name")
	private String name;

	@SerializedName("id")
	private String id;

	/**
	 * Unlike the other fields this is an int, so Gson needs a JSON number or numeric string here;
	 * a missing key leaves it at 0.
	 */
	@SerializedName("stock")
	private int stock;

	@SerializedName("typename")
	private String typename;

	/**
	 * Reads values in exactly the order writeToParcel writes them: thirteen strings, then stock as
	 * an int, then typename. Inserting or reordering a field on only one side shifts every later
	 * value, for example putting the name into id.
	 */
	protected CategoryProductsItem(Parcel in) {
		image = in.readString();
		specialPriceColor = in.readString();
		wishlist = in.readString();
		newtag = in.readString();
		showPercentageOffTop = in.readString();
		off = in.readString();
		special = in.readString();
		showPercentageOffBottom = in.readString();
		price = in.readString();
		productTag = in.readString();
		mainPriceColor = in.readString();
		name = in.readString();
		id = in.readString();
		// Must stay a readInt at the same position as the writeInt in writeToParcel; reading it as
		// a string would misalign typename.
		stock = in.readInt();
		typename = in.readString();
	}

	/**
	 * Android looks up this public static field by name when unparcelling, so it must keep the
	 * name CREATOR; newArray only allocates an empty array of the requested size.
	 */
	public static final Creator<CategoryProductsItem> CREATOR = new Creator<CategoryProductsItem>() {
		@Override
		public CategoryProductsItem createFromParcel(Parcel in) {
			return new CategoryProductsItem(in);
		}

		@Override
		public CategoryProductsItem[] newArray(int size) {
			return new CategoryProductsItem[size];
		}
	};

	public void setImage(String image){
		this.image = image;
	}

	public String getImage(){
		return image;
	}

	public void setSpecialPriceColor(String specialPriceColor){
		this.specialPriceColor = specialPriceColor;
	}

	public String getSpecialPriceColor(){
		return specialPriceColor;
	}

	public void setWishlist(String wishlist){
		this.wishlist = wishlist;
	}

	public String getWishlist(){
		return wishlist;
	}

	public void setNewtag(String newtag){
		this.newtag = newtag;
	}

	public String getNewtag(){
		return newtag;
	}

	public void setShowPercentageOffTop(String showPercentageOffTop){
		this.showPercentageOffTop = showPercentageOffTop;
	}

	public String getShowPercentageOffTop(){
		return showPercentageOffTop;
	}

	public void setOff(String off){
		this.off = off;
	}

	public String getOff(){
		return off;
	}

	public void setSpecial(String special){
		this.special = special;
	}

	public String getSpecial(){
		return special;
	}

	public void setShowPercentageOffBottom(String showPercentageOffBottom){
		this.showPercentageOffBottom = showPercentageOffBottom;
	}

	public String getShowPercentageOffBottom(){
		return showPercentageOffBottom;
	}

	public void setPrice(String price){
		this.price = price;
	}

	public String getPrice(){
		return price;
	}

	public void setProductTag(String productTag){
		this.productTag = productTag;
	}

	public String getProductTag(){
		return productTag;
	}

	public void setMainPriceColor(String mainPriceColor){
		this.mainPriceColor = mainPriceColor;
	}

	public String getMainPriceColor(){
		return mainPriceColor;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setId(String id){
		this.id = id;
	}

	public String getId(){
		return id;
	}

	public void setStock(int stock){
		this.stock = stock;
	}

	public int getStock(){
		return stock;
	}

	public void setTypename(String typename){
		this.typename = typename;
	}

	public String getTypename(){
		return typename;
	}

	/**
	 * Zero means the parcelled data carries no file descriptors, which holds because every field
	 * is a String or an int.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is not consulted. writeString accepts null, and readString in the constructor returns
	 * null for it, so absent JSON values survive the round trip.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(image);
		dest.writeString(specialPriceColor);
		dest.writeString(wishlist);
		dest.writeString(newtag);
		dest.writeString(showPercentageOffTop);
		dest.writeString(off);
		dest.writeString(special);
		dest.writeString(showPercentageOffBottom);
		dest.writeString(price);
		dest.writeString(productTag);
		dest.writeString(mainPriceColor);
		dest.writeString(name);
		dest.writeString(id);
		dest.writeInt(stock);
		dest.writeString(typename);
	}
}
