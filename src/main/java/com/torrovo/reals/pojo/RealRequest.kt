package com.torrovo.reals.pojo

import com.google.gson.annotations.SerializedName

/**
 * Body of lulureels: customerid "0" for a guest, page from 1.
 */
data class RealRequest(
    @SerializedName("customerid") var customerid: String? = null,
    @SerializedName("page") var page: String? = null
)
