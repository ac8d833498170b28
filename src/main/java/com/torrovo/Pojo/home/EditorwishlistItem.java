package com.torrovo.Pojo.home;

import com.google.gson.annotations.SerializedName;

/**
 * One banner of the editors' wishlist strip.
 */
public class EditorwishlistItem {

	@SerializedName("image")
	private String image;

	public String getImage(){
		return image;
	}
}
