package com.torrovo.Pojo.home;

import com.google.gson.annotations.SerializedName;

/**
 * One slide of the first slider.
 */
public class SlideroneItem {

	@SerializedName("img")
	private String img;

	public String getImg(){
		return img;
	}
}
