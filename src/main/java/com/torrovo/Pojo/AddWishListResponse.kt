/*
 * Maps the wish-list JSON reply through Gson; unlike the add-to-cart reply, databind here is plain
 * text.
 */
package com.torrovo.Pojo

import com.google.gson.annotations.SerializedName

data class AddWishListResponse(

	@field:SerializedName("data")
	val data: String? = null,

	@field:SerializedName("success")
	val success: String? = null,

	@field:SerializedName("databind")
	val databind: String? = null
)
