/*
 * Gson fills the three text fields from the name, username and image keys, and there are getters
 * only.
 */
package com.torrovo.Pojo.home;

import com.google.gson.annotations.SerializedName;

/**
 * One celebrity tile.
 */
public class InstagramTagItem {

	@SerializedName("name")
	private String name;

	@SerializedName("username")
	private String username;

	@SerializedName("image")
	private String image;

	public String getName(){
		return name;
	}

	public String getUsername(){
		return username;
	}

	public String getImage(){
		return image;
	}
}
