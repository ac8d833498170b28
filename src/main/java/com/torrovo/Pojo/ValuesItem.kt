/*
 * Holds one named option parsed from JSON, plus a local selection flag.
 */
package com.torrovo.Pojo

import com.google.gson.annotations.SerializedName

data class ValuesItem(

	@field:SerializedName("sizetext")
	val sizetext: String? = null,

	@field:SerializedName("qty")
	val qty: String? = null,

	@field:SerializedName("name")
	val name: String? = null,

	@field:SerializedName("id")
	val id: String? = null,

	var isSelected: Boolean? = false

)
