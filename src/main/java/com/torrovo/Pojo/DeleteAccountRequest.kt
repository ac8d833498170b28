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
) {
    /**
     * The shape of the compiler's default-argument constructor, as written by callers taken from
     * compiled code: each set bit of mask (1 customerid, 2 email) takes the default, null.
     */
    constructor(customerid: String?, email: String?, mask: Int, marker: Any?) : this(
        if (mask and 1 != 0) null else customerid,
        if (mask and 2 != 0) null else email,
    )
}
