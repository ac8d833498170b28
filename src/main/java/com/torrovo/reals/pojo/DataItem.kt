/*
 * Holds one feed entry that Gson fills from the JSON keys named in @SerializedName, and lets it be
 * passed between Android components as a Parcel. writeToParcel writes every field in a fixed
 * order, and the Parcel constructor, reached through CREATOR.createFromParcel, reads them back in
 * that same order, so the two must always change together. Counts and yes/no states are kept as
 * strings, and the var fields can be updated in place after loading.
 */
package com.torrovo.reals.pojo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DataItem(
    @SerializedName("comment_count")
    var commentCount: String? = null,
    @SerializedName("auther_id")
    val autherId: String? = null,
    @SerializedName("like_count")
    var likeCount: String? = null,
    @SerializedName("is_followed")
    var isFollowed: String? = null,
    @SerializedName("caption")
    val caption: String? = null,
    @SerializedName("product_data")
    val productData: ProductData? = null,
    @SerializedName("banner_data")
    val bannerData: BannerData? = null,
    @SerializedName("thumbnail_url")
    val thumbnailUrl: String? = null,
    @SerializedName("profile_description")
    val profileDescription: String? = null,
    @SerializedName("comment_data")
    val commentData: ArrayList<CommentDataItem?>? = null,
    @SerializedName("product_list")
    val productList: ArrayList<ProductListItem?>? = null,
    @SerializedName("share_count")
    val shareCount: String? = null,
    @SerializedName("profile_image")
    val profileImage: String? = null,
    @SerializedName("video_url")
    val videoUrl: String? = null,
    @SerializedName("auther_name")
    val autherName: String? = null,
    @SerializedName("is_saved")
    var isSaved: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("is_liked")
    var isLiked: String? = null
) : Parcelable {
    // Nullable objects and list elements are preceded by a presence flag (0 = null, 1 = present)
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else ProductData.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else BannerData.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
            // A list is stored as a list-level flag, then an int size, then a flag and body for
            // each element, so a list [a, null] reads as 1, 2, 1, a's fields, 0.
            val size = parcel.readInt()
            // The size only presets capacity; elements are still added one by one below.
            val list = ArrayList<CommentDataItem?>(size)
            for (index in 0 until size) {
                // CommentDataItem's CREATOR must consume exactly what its writeToParcel wrote, or
                // every later field here is read from the wrong offset.
                list.add(if (parcel.readInt() == 0) null else CommentDataItem.CREATOR.createFromParcel(parcel))
            }
            list
        },
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            val list = ArrayList<ProductListItem?>(size)
            for (index in 0 until size) {
                // Same element scheme as commentData, delegating to ProductListItem's own Parcel
                // format.
                list.add(if (parcel.readInt() == 0) null else ProductListItem.CREATOR.createFromParcel(parcel))
            }
            list
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Writes must follow the constructor's read order exactly; since most fields are strings,
     * swapping two writes would not fail but would put values into the wrong fields on read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(commentCount)
        parcel.writeString(autherId)
        parcel.writeString(likeCount)
        parcel.writeString(isFollowed)
        parcel.writeString(caption)
        // Flag 0 alone stands for null; flag 1 is followed inline by the nested object's own
        // fields.
        if (productData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            productData.writeToParcel(parcel, flags)
        }
        if (bannerData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            bannerData.writeToParcel(parcel, flags)
        }
        parcel.writeString(thumbnailUrl)
        parcel.writeString(profileDescription)
        if (commentData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size follows the 1 flag, so an empty list writes 1, 0 and comes back empty,
            // while a null list writes only 0 and comes back null.
            parcel.writeInt(commentData.size)
            for (item in commentData) {
                // A null element writes just its 0 flag and no body, matching the reader's
                // per-element check.
                if (item == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, flags)
                }
            }
        }
        // Same scheme as commentData: list flag, size, then a flag and body per element.
        if (productList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(productList.size)
            for (item in productList) {
                if (item == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, flags)
                }
            }
        }
        // These last seven strings match the final seven readString calls in the constructor.
        parcel.writeString(shareCount)
        parcel.writeString(profileImage)
        parcel.writeString(videoUrl)
        parcel.writeString(autherName)
        parcel.writeString(isSaved)
        parcel.writeString(id)
        parcel.writeString(isLiked)
    }

    /**
     * 0 tells the framework the Parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds a Parcelable's creator through a static field named CREATOR, which the named
     * companion object provides.
     */
    companion object CREATOR : Parcelable.Creator<DataItem> {
        override fun createFromParcel(parcel: Parcel): DataItem {
            return DataItem(parcel)
        }

        /**
         * Returns an array of nulls for the framework to fill in with created items.
         */
        override fun newArray(size: Int): Array<DataItem?> {
            return arrayOfNulls(size)
        }
    }

}
