package com.torrovo.Pojo.productDetailItems;

import com.google.gson.annotations.SerializedName;

/**
 * One product linked to a reel item: specialPrice is the selling price, price the original, off
 * the percentage.
 */
public class ProductListItems{

	@SerializedName("id")
	private String id;

	@SerializedName("name")
	private String name;

	@SerializedName("image")
	private String image;

	@SerializedName("price")
	private String price;

	@SerializedName("special_price")
	private String specialPrice;

	@SerializedName("off")
	private String off;

	public String getId(){
		return id;
	}

	public String getName(){
		return name;
	}

	public String getImage(){
		return image;
	}

	public String getPrice(){
		return price;
	}

	public String getSpecialPrice(){
		return specialPrice;
	}

	public String getOff(){
		return off;
	}
}
