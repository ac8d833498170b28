/*
 * Reply that Gson parses into the same three nullable strings as the like response: data, success
 * and databind.
 */
package com.torrovo.reals.pojo

import com.google.gson.annotations.SerializedName

data class PostRealsCommentResponse(

	@field:SerializedName("data")
	val data: String? = null,

	@field:SerializedName("success")
	val success: String? = null,

	@field:SerializedName("databind")
	val databind: String? = null
)
