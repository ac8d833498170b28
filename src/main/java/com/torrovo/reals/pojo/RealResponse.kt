package com.torrovo.reals.pojo

import com.google.gson.annotations.SerializedName

/**
 * Reply of lulureels: one page of reels in data; databind is the viewer's profile image URL.
 */
data class RealResponse(
    @SerializedName("data") val data: ArrayList<DataItem>? = null,
    @SerializedName("databind") val databind: String? = null
)
