package com.torrovo.Pojo.home;

import com.google.gson.annotations.SerializedName;

/**
 * One product of a home-page strip (flash sale): special is the selling price, price the original, off the percentage.
 */
public class ProductItem {

	@SerializedName("image")
	private String image;

	@SerializedName("price")
	private String price;

	@SerializedName("special")
	private String special;

	@SerializedName("off")
	private String off;

	public String getImage(){
		return image;
	}

	public String getPrice(){
		return price;
	}

	public String getSpecial(){
		return special;
	}

	public String getOff(){
		return off;
	}
}
