package com.torrovo.Pojo.productDetailItems

import com.google.gson.annotations.SerializedName

/**
 * Reply of youmaylike: one page of items in data, the total count in databind.counts. success is
 * text, compared with "true".
 */
data class YouMayLikeResponse(
    @SerializedName("success") val success: String? = null,
    @SerializedName("data") val data: List<DataItem>? = null,
    @SerializedName("databind") val databind: Databind? = null
)
