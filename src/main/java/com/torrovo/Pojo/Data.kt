/*
 * Read-only Gson model for a profile payload in which each field maps to the JSON key in its
 * annotation and stays null when that key is absent; counts such as followers also arrive as
 * strings.
 */
package com.torrovo.Pojo

import com.google.gson.annotations.SerializedName

data class Data(

    @SerializedName("earncredit")
    val earnCredit: String? = null,

    @SerializedName("profile_banner")
    val profileBanner: String? = null,

    @SerializedName("followers")
    val followers: String? = null,

    @SerializedName("following")
    val following: String? = null,

    @SerializedName("coupontext")
    val coupontext: String? = null,

    @SerializedName("profile_pic")
    val profilePic: String? = null,

    @SerializedName("profile_description")
    val profileDescription: String? = null,

    @SerializedName("couponcode")
    val couponcode: String? = null
)
