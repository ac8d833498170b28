package com.torrovo.Pojo

import com.google.gson.annotations.SerializedName

/**
 * Gson-mapped image entry holding one nullable url, null when omitted.
 */
data class ImagesItem(

    @SerializedName("url") val url: String? = null)
