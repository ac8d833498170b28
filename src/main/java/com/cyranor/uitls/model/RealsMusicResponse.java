package com.cyranor.uitls.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of reelsmusic: the category names in databind and the tracks of each category in data.
 */
public class RealsMusicResponse{

	@SerializedName("data")
	private Data data;

	@SerializedName("databind")
	private Databind databind;

	public Data getData(){
		return data;
	}

	public Databind getDatabind(){
		return databind;
	}
}
