/*
 * Gson model pairing a GST business name with a quote id, both nullable.
 */
package com.torrovo.Pojo

import com.google.gson.annotations.SerializedName

data class DatabindItem(

    @SerializedName("gst_business_name")
    val gstBusinessName: String? = null,

    @SerializedName("quoteid")
    val quoteid: String? = null
)
