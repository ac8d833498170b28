/*
 * Gson fills product details from JSON: name, price, off, lulupoints, special, url, the two
 * measurement strings, and nested description and info lists.
 */
package com.torrovo.Pojo

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so any key missing from the JSON leaves its
 * value null; price and off arrive as strings, lulupoints as an Int.
 */
data class PData(

	@SerializedName("special")
	val special: String? = null,

	@SerializedName("measurementwithoutchart")
	val measurementwithoutchart: String? = null,

	@SerializedName("lulupoints")
	val lulupoints: Int? = null,

	@SerializedName("price")
	val price: String? = null,

	@SerializedName("name")
	val name: String? = null,

	@SerializedName("product_description")
	val productDescription: List<ProductDescriptionItem?>? = null,

	@SerializedName("product_info")
	val productInfo: List<ProductInfoItem?>? = null,

	@SerializedName("url")
	val url: String? = null,

	@SerializedName("measurement")
	val measurement: String? = null,

	@SerializedName("off")
	val off: String? = null
)
