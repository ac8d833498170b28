/*
 * Gson request body carrying an optional product id and an optional page number.
 */
package com.torrovo.Pojo.productDetailItems

import com.google.gson.annotations.SerializedName

data class YouMayLikeRequest(@SerializedName("productid") var productid:String?=null,@SerializedName("page") var page:Int?=null)
