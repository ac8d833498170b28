/*
 * Holds a comment list response that Gson parses by its keys; any field stays null when its key is
 * absent from the JSON.
 */
package com.torrovo.reals.pojo

import com.google.gson.annotations.SerializedName

data class RealsCommentResponse	(

	@SerializedName("data") val data : ArrayList<RealsCommentDataItem>? = null,
	@SerializedName("success") val success : String? = null,
	@SerializedName("databind") val databind : String? = null
)
