/*
 * Carries two Gson-bound values, an int count and a String customer id; a missing counts key reads
 * as 0 and a missing customerId as null.
 */
package com.torrovo.Pojo.productDetailItems;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Databind{

	@SerializedName("counts")
	private int counts;

	@SerializedName("customerId")
	private String customerId;

	public void setCounts(int counts){
		this.counts = counts;
	}

	public int getCounts(){
		return counts;
	}

	public void setCustomerId(String customerId){
		this.customerId = customerId;
	}

	public String getCustomerId(){
		return customerId;
	}
}
