/*
 * Holds one profile payload that Gson fills from JSON by binding each @SerializedName key to its
 * backing field, and is Parcelable so it can be passed between Android components in a Bundle or
 * Intent.
 */
package com.torrovo.reals.pojo

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class Data(

	@field:SerializedName("following_data")
	val followingData: ArrayList<FollowingDataItem?>? = null,

	@field:SerializedName("profile_image")
	val profileImage: String? = null,

	@field:SerializedName("saved_reels")
	val savedReels: ArrayList<SavedReelsItem?>? = null,

	@field:SerializedName("followers")
	val followers: String? = null,

	@field:SerializedName("followers_data")
	val followersData: ArrayList<FollowersDataItem?>? = null,

	@field:SerializedName("following")
	val following: String? = null,

	@field:SerializedName("customer_name")
	val customerName: String? = null,

	@field:SerializedName("profile_description")
	val profileDescription: String? = null,

	@field:SerializedName("reels")
	val reels: ArrayList<ReelsItem?>? = null,

	@field:SerializedName("username")
	val username: String? = null,

	@field:SerializedName("isFollowed")
	val isFollowed: Int? = null,

	@field:SerializedName("earncredit")
	val earnCredit: String? = null,

	@field:SerializedName("couponcode")
	val couponCode: String? = null,

	@field:SerializedName("coupontext")
	val couponText: String? = null,

	@field:SerializedName("shareprofile")
	val shareProfile: String? = null
) : Parcelable
