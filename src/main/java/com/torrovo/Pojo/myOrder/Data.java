package com.torrovo.Pojo.myOrder;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * data of doMyorderDeatilsWithItem: the items of the order.
 */
public class Data{

	@SerializedName("children")
	private List<ChildrenItem> children;

	public List<ChildrenItem> getChildren(){
		return children;
	}
}
