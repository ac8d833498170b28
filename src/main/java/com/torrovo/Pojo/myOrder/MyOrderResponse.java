package com.torrovo.Pojo.myOrder;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of orderListwithpage: one page of the customer's orders.
 */
public class MyOrderResponse{

	@SerializedName("data")
	private List<DataItem> data;

	public List<DataItem> getData(){
		return data;
	}
}
