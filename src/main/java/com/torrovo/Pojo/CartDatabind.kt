/*
 * Cart summary nested in add-to-cart replies; quoteId reads the JSON key "Quote Id", space
 * included.
 */
package com.torrovo.Pojo

import com.google.gson.annotations.SerializedName

data class CartDatabind(

	@field:SerializedName("coupon")
	val coupon: String? = null,

	@field:SerializedName("count")
	val count: Int? = null,

	@field:SerializedName("Quote Id")
	val quoteId: String? = null
)
