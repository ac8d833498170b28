/*
 * Maps the cart GST reply through Gson, with success as text and the details in a DatabindItem.
 */
package com.torrovo.Pojo

import com.google.gson.annotations.SerializedName

data class CartGstResponse(

	@field:SerializedName("data")
	val data: String? = null,

	@field:SerializedName("success")
	val success: String? = null,

	@field:SerializedName("databind")
	val databind: DatabindItem? = null
)
