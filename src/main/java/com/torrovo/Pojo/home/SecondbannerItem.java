package com.torrovo.Pojo.home;

import com.google.gson.annotations.SerializedName;

/**
 * One banner of the second banner strip.
 */
public class SecondbannerItem {

	@SerializedName("img")
	private String img;

	public String getImg(){
		return img;
	}
}
