/*
 * Reply that Gson parses into three string fields, data, success and databind, each left null when
 * its key is absent.
 */
package com.torrovo.reals.pojo

import com.google.gson.annotations.SerializedName

data class LikeResponse(

	@field:SerializedName("data")
	val data: String? = null,

	@field:SerializedName("success")
	val success: String? = null,

	@field:SerializedName("databind")
	val databind: String? = null
)
