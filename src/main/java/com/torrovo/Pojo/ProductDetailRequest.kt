/*
 * Gson-named product detail request. Each field is a mutable nullable string defaulting to null,
 * and Gson's default serializer omits nulls.
 */
package com.torrovo.Pojo

import com.google.gson.annotations.SerializedName

data class ProductDetailRequest(
        @SerializedName("productid")
        var productid: String? = null,
        @SerializedName("customerid")
        var customerid: String? = null,
        @SerializedName("width")
        var width: String? = null,
        @SerializedName("dpr")
        var dpr: String? = null

)
