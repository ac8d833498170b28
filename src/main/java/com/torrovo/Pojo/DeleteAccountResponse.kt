/*
 * Gson model for the account deletion reply, in which data, success and databind all arrive as
 * nullable strings.
 */
package com.torrovo.Pojo

import com.google.gson.annotations.SerializedName

data class DeleteAccountResponse(

    @SerializedName("data")
    val data: String? = null,

    @SerializedName("success")
    val success: String? = null,

    @SerializedName("databind")
    val databind: String? = null
)
