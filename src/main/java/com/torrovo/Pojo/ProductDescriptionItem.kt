/*
 * Gson-mapped text and value pair; absent JSON keys leave properties null.
 */
package com.torrovo.Pojo

import com.google.gson.annotations.SerializedName

data class ProductDescriptionItem(

	@field:SerializedName("text")
	val text: String? = null,

	@field:SerializedName("value")
	val value: String? = null
)
