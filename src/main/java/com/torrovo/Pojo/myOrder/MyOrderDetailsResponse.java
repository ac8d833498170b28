package com.torrovo.Pojo.myOrder;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of doMyorderDeatilsWithItem: the order's items in data, its address, payment and totals in
 * databind.
 */
public class MyOrderDetailsResponse{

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
