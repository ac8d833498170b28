/*
 * Request body with a customer id and a page number; Gson writes them under customerid and page,
 * and an unset page is sent as 0.
 */
package com.torrovo.Pojo.myOrder;

import com.google.gson.annotations.SerializedName;

public class MyOrderRequest{

	@SerializedName("customerid")
	private String customerid;

	@SerializedName("page")
	private int page;

	public void setCustomerid(String customerid){
		this.customerid = customerid;
	}

	public String getCustomerid(){
		return customerid;
	}

	public void setPage(int page){
		this.page = page;
	}

	public int getPage(){
		return page;
	}

}
