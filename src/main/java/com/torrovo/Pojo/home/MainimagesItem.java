package com.torrovo.Pojo.home;

import com.google.gson.annotations.SerializedName;

/**
 * One slide of the main banner pager; promotion, when set, names the promotion page it opens.
 */
public class MainimagesItem {

	@SerializedName("id")
	private String id;

	@SerializedName("img")
	private String img;

	@SerializedName("promotion")
	private String promotion;

	public String getId(){
		return id;
	}

	public String getImg(){
		return img;
	}

	public String getPromotion(){
		return promotion;
	}
}
