/*
 * Gson fills orderId and items from order_id and items, and items stays null when that key is
 * absent.
 */
package com.torrovo.Pojo.myOrder;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One order of orderListwithpage with its items.
 */
public class DataItem{

	@SerializedName("order_id")
	private String orderId;

	@SerializedName("items")
	private List<ItemsItem> items;

	public String getOrderId(){
		return orderId;
	}

	public List<ItemsItem> getItems(){
		return items;
	}
}
