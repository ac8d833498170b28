/*
 * Gson maps the reply's data object onto the single field below.
 */
package com.torrovo.Pojo.home;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of apphomepage.
 */
public class HomePageResponse {

	@SerializedName("data")
	private Data data;

	public Data getData(){
		return data;
	}
}
