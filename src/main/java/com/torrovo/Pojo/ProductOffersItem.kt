/*
 * Holds one offer that Gson fills from snake_case JSON keys, plus a selection flag.
 */
package com.torrovo.Pojo

import com.google.gson.annotations.SerializedName

/**
 * isSelected is the only var and sits in the primary constructor, so toggling it changes equals
 * and hashCode.
 */
data class ProductOffersItem(

	@field:SerializedName("main_title")
	val mainTitle: String? = null,

	@field:SerializedName("left_text")
	val leftText: String? = null,

	@field:SerializedName("category_id")
	val categoryId: String? = null,

	@field:SerializedName("offer_title")
	val offerTitle: String? = null,

	@field:SerializedName("offer_code")
	val offerCode: String? = null,

	var isSelected: Boolean? = false
){
	override fun toString(): String
	{
			return  "ProductOffersItem(mainTitle=" + this.mainTitle + ", leftText=" + this.leftText + ", categoryId=" + this.categoryId + ", offerTitle=" + this.offerTitle + ", offerCode=" + this.offerCode + ", isSelected=" + this.isSelected + ")"
	}
}
