/*
 * Gson reads the JSON keys text and value into these two nullable strings, which stay null when a
 * key is missing.
 */
package com.torrovo.Pojo

import com.google.gson.annotations.SerializedName

data class ProductInfoItem(

	@field:SerializedName("text")
	val text: String? = null,

	@field:SerializedName("value")
	val value: String? = null
){
	override fun toString(): String
	{
			return  "ProductInfoItem(text=" + this.text + ", value=" + this.value + ")"
	}
}
