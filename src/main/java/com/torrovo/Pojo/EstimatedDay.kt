/*
 * Gson-mapped response where "data" is a plain nullable string rather than an object. Alongside it
 * are success and databind strings, each null when absent.
 */
package com.torrovo.Pojo

import com.google.gson.annotations.SerializedName

data class EstimatedDay(

    @SerializedName("data") val data: String? = null,
    @SerializedName("success") val success: String? = null,
    @SerializedName("databind") val databind: String? = null)
