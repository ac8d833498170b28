package com.torrovo.Pojo

import com.google.gson.annotations.SerializedName

/**
 * Body of lulucstrprofileinfo; "0" stands for a guest.
 */
class ProfileInfoRequest {
    @SerializedName("customerid")
    var customerid: String? = null
}
