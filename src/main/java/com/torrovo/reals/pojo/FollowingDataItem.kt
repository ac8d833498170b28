/*
 * Holds one followed-account record that Gson fills from snake_case JSON keys and that can pass
 * between Android components as a Parcelable.
 */
package com.torrovo.reals.pojo

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * It has the same fields as the follower record, so missing keys stay null and only isActive can
 * change after parsing.
 */
@Parcelize
data class FollowingDataItem(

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
