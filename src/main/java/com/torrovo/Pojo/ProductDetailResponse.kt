/*
 * Gson-mapped product detail reply: data, a success string and databind, each null when absent.
 */
package com.torrovo.Pojo

import com.google.gson.annotations.SerializedName

data class ProductDetailResponse(

	@field:SerializedName("data")
	val data: PData? = null,

	@field:SerializedName("success")
	val success: String? = null,

	@field:SerializedName("databind")
	val databind: PDatabind? = null
)
