package com.torrovo.Pojo.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The flash sale block: its products.
 */
public class FlashSale {

	@SerializedName("product")
	private List<ProductItem> product;

	public List<ProductItem> getProduct(){
		return product;
	}
}
