/*
 * Delete response parsed by Gson; unlike the comment response, its data field is a plain String
 * rather than a list.
 */
package com.torrovo.reals.pojo

import com.google.gson.annotations.SerializedName

data class RealsDeleteResponse	(

	@SerializedName("data") val data : String? = null,
	@SerializedName("success") val success : String? = null,
	@SerializedName("databind") val databind : String? = null
)
