/*
 * Holds one saved reel as read by Gson from JSON, so that it can be passed between Android
 * components as a Parcelable. Each JSON key maps to one property; a missing key leaves that
 * property null. Counts and yes/no flags stay as the raw strings from the JSON and are never
 * parsed here.
 */
package com.torrovo.reals.pojo

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the parcel code from the constructor properties, so ProductData,
 * ProductListItem, BannerData and CommentDataItem must be types it can write. productList and
 * totalViews are var, so they can be changed after parsing.
 */
@Parcelize
data class SavedReelsItem(

			@field:SerializedName("comment_count")
			val commentCount: String? = null,

			@field:SerializedName("auther_id")
			val autherId: String? = null,

			@field:SerializedName("like_count")
			val likeCount: String? = null,

			@field:SerializedName("is_followed")
			val isFollowed: String? = null,

			@field:SerializedName("caption")
			val caption: String? = null,

			@field:SerializedName("product_data")
			val productData: ProductData? = null,

			@field:SerializedName("product_list")
			var productList: ArrayList<ProductListItem?>? = null,

			@field:SerializedName("banner_data")
            val bannerData: BannerData? = null,

			@field:SerializedName("thumbnail_url")
			val thumbnailUrl: String? = null,

			@field:SerializedName("comment_data")
			val commentData: List<CommentDataItem?>? = null,

			@field:SerializedName("share_count")
			val shareCount: String? = null,

			@field:SerializedName("total_views")
			var totalViews: String? = null,

			@field:SerializedName("video_url")
			val videoUrl: String? = null,

			@field:SerializedName("auther_name")
			val autherName: String? = null,

			@field:SerializedName("is_saved")
			val isSaved: String? = null,

            @field:SerializedName("id")
			val id: String? = null,

			@field:SerializedName("is_liked")
			val isLiked: String? = null
) : Parcelable
