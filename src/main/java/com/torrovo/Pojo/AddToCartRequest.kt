/*
 * Holds the add-to-cart parameters as nullable strings mapped to JSON keys by Gson; quantity is
 * text too, and any field left unset stays null.
 */
package com.torrovo.Pojo

import com.google.gson.annotations.SerializedName

data class AddToCartRequest(

	@field:SerializedName("productid")
	var productid: String? = null,

	@field:SerializedName("color")
	var color: String? = null,

	@field:SerializedName("colorvalue")
	var colorvalue: String? = null,

	@field:SerializedName("size")
	var size: String? = null,

	@field:SerializedName("qty")
	var qty: String? = null,

	@field:SerializedName("sizevalue")
	var sizevalue: String? = null,

	@field:SerializedName("customerid")
	var customerid: String? = null
)
