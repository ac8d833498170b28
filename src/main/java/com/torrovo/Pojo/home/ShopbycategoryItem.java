/*
 * Gson fills title and image from the keys of the same name, and there are no setters.
 */
package com.torrovo.Pojo.home;

import com.google.gson.annotations.SerializedName;

/**
 * One tile of shop by category.
 */
public class ShopbycategoryItem {

	@SerializedName("title")
	private String title;

	@SerializedName("image")
	private String image;

	public String getTitle(){
		return title;
	}

	public String getImage(){
		return image;
	}
}
