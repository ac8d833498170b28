/*
 * Gson maps the JSON keys values, name and id here; absent keys stay null.
 */
package com.torrovo.Pojo

import com.google.gson.annotations.SerializedName

data class OptionsItem(

	@SerializedName("values")
	val values: List<ValuesItem?>? = null,

	@SerializedName("name")
	val name: String? = null,

	@SerializedName("id")
	val id: Int? = null
)
