/*
 * Maps the add-to-cart JSON reply through Gson; success is text, and the cart details nest in a
 * CartDatabind.
 */
package com.torrovo.Pojo

import com.google.gson.annotations.SerializedName

data class AddToCartResponse(

	@field:SerializedName("data")
	val data: String? = null,

	@field:SerializedName("success")
	val success: String? = null,

	@field:SerializedName("databind")
	val databind: CartDatabind? = null
)
