package com.torrovo.Pojo.myOrder;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of doOrderCancelItem. success is text, compared with "true" ignoring case.
 */
public class CancelOrderResponse{

	@SerializedName("success")
	private String success;

	public String getSuccess(){
		return success;
	}
}
