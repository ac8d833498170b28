/*
 * Request body naming one item of one order by itemid and orderid; Gson writes each field under
 * its SerializedName key, and unset fields stay null.
 */
package com.torrovo.Pojo.myOrder;

import com.google.gson.annotations.SerializedName;

public class MyOrderDetailsRequest{

	@SerializedName("itemid")
	private String itemid;

	@SerializedName("orderid")
	private String orderid;

	public void setItemid(String itemid){
		this.itemid = itemid;
	}

	public String getItemid(){
		return itemid;
	}

	public void setOrderid(String orderid){
		this.orderid = orderid;
	}

	public String getOrderid(){
		return orderid;
	}

}
