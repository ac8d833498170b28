/*
 * Holds one follower record that Gson fills from snake_case JSON keys and that can pass between
 * Android components as a Parcelable.
 */
package com.torrovo.reals.pojo

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Keys missing from the JSON leave their fields null, and isActive is the only field that can
 * change after parsing.
 */
@Parcelize
data class FollowersDataItem(

    @field:SerializedName(value="customer_name")
    val customerName: String? = null,

    @field:SerializedName(value="customer_id")
    val customerId: String? = null,

    @field:SerializedName(value="username")
    val username: String? = null,

    @field:SerializedName(value="profile_image")
    val profileImage: String? = null,

    @field:SerializedName(value="is_active")
    var isActive: Int?=null
) : Parcelable
