/*
 * Gson maps an image string and a string id, each null when absent.
 */
package com.torrovo.Pojo

import com.google.gson.annotations.SerializedName

data class OthercolorsItem(

	@SerializedName("image")
	val image: String? = null,

	@SerializedName("id")
	val id: String? = null
)
