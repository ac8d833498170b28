package com.torrovo.Pojo.homeProducts;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of homeproductlist: the tabs with a page of their products.
 */
public class HomeProductResponse {

	@SerializedName("data")
	private List<DataItem> data;

	public List<DataItem> getData(){
		return data;
	}
}
