package com.torrovo.Pojo

import com.google.gson.annotations.SerializedName

/**
 * Gson omits null fields by default, so an unset value is left out of the request body.
 */
data class DeleteAccountRequest(
    @SerializedName("customerid")
    var customerid: String? = null,
    @SerializedName("email")
    var email: String? = null,
)
