package com.cyranor.uitls.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of reelsupload: data is the message shown to the user. success is text.
 */
public class ReelsUploadResponse{

	@SerializedName("success")
	private String success;

	@SerializedName("data")
	private String data;

	public String getSuccess(){
		return success;
	}

	public String getData(){
		return data;
	}
}
