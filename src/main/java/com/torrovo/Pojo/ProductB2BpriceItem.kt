package com.torrovo.Pojo

import com.google.gson.annotations.SerializedName

/**
 * One bulk price tier (databind.productB2Bprice[]). Any key missing from the JSON leaves its field
 * null. isAvailable "0" marks a tier that cannot be bought.
 */
data class ProductB2BpriceItem(

	@field:SerializedName("range")
	val range: String? = null,

	@field:SerializedName("price")
	val price: String? = null,

	@field:SerializedName("isavailable")
	val isAvailable: String? = null
)
