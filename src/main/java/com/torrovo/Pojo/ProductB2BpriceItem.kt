package com.torrovo.Pojo

import com.google.gson.annotations.SerializedName

/**
 * Any key missing from the JSON leaves its field null.
 */
data class ProductB2BpriceItem(

	@field:SerializedName("isavailable")
	val isavailable: String? = null,

	@field:SerializedName("price")
	val price: String? = null,

	@field:SerializedName("range")
	val range: String? = null
)
