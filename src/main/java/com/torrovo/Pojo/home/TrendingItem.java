package com.torrovo.Pojo.home;

import com.google.gson.annotations.SerializedName;

/**
 * One tile of the trending strip.
 */
public class TrendingItem {

	@SerializedName("img")
	private String img;

	public String getImg(){
		return img;
	}
}
