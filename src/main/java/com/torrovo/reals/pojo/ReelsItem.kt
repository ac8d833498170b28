/*
 * Holds one reel record that Gson fills from the JSON keys named in each field's SerializedName
 * annotation, and that Android can pass between components as a Parcelable. writeToParcel writes
 * every field in declaration order, and CREATOR.createFromParcel reads the values back in that
 * same order as positional constructor arguments. Strings go through writeString and readString,
 * which carry null themselves. Nested objects are preceded by a presence int, 0 for null and 1
 * otherwise. Lists add a size after that flag and a presence flag before each element, so the
 * writer and the reader must always be changed together.
 */
package com.torrovo.reals.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so Gson or a caller can omit any key. Counts and yes/no flags
 * are kept as raw strings, and bannerData is the only read-only property.
 */
data class ReelsItem(

    @field:SerializedName("comment_count")
    var commentCount: String? = null,

    @field:SerializedName("auther_id")
    var autherId: String? = null,

    @field:SerializedName("like_count")
    var likeCount: String? = null,

    @field:SerializedName("is_followed")
    var isFollowed: String? = null,

    @field:SerializedName("caption")
    var caption: String? = null,

    @field:SerializedName("product_data")
    var productData: ProductData? = null,

    @field:SerializedName("product_list")
    var productList: ArrayList<ProductListItem?>? = null,

    @field:SerializedName("banner_data")
    val bannerData: BannerData? = null,

    @field:SerializedName("thumbnail_url")
    var thumbnailUrl: String? = null,

    @field:SerializedName("comment_data")
    var commentData: ArrayList<CommentDataItem?>? = null,

    @field:SerializedName("share_count")
    var shareCount: String? = null,

    @field:SerializedName("total_views")
    var totalViews: String? = null,

    @field:SerializedName("video_url")
    var videoUrl: String? = null,

    @field:SerializedName("auther_name")
    var autherName: String? = null,

    @field:SerializedName("profile_image")
    var profileImage: String? = null,

    @field:SerializedName("profile_description")
    var profileDescription: String? = null,

    @field:SerializedName("is_saved")
    var isSaved: String? = null,

    @field:SerializedName("id")
    var id: String? = null,

    @field:SerializedName("is_liked")
    var isLiked: String? = null,
) : Parcelable {
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable machinery
         * looks for the creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ReelsItem> = object :
            Parcelable.Creator<ReelsItem> {
            override fun createFromParcel(parcel: Parcel): ReelsItem {
                // Arguments are positional, so their order must match both the primary constructor
                // and the write order in writeToParcel, or values land in the wrong fields.
                return ReelsItem(
                    parcel.readString(), /*commentCount*/
                    parcel.readString(), /*autherId*/
                    parcel.readString(), /*likeCount*/
                    parcel.readString(), /*isFollowed*/
                    parcel.readString(), /*caption*/
                    if (parcel.readInt() == 0) null else ProductData.CREATOR.createFromParcel(
                        parcel
                    ), /*productData*/
                    if (parcel.readInt() == 0) null else ArrayList<ProductListItem?>().apply {
                        // After the presence flag, the next int is the element count, and each
                        // element carries its own flag. For example, [item, null] is written as 1,
                        // 2, 1, item data, 0. Here 1 builds the list, 2 runs the loop twice, 1
                        // reads an item and 0 adds a null entry.
                        repeat(parcel.readInt()) {
                            add(
                                if (parcel.readInt() == 0
                                ) null
                                else ProductListItem.CREATOR.createFromParcel(parcel)
                            )
                        }
                    }, /*productList*/
                    if (parcel.readInt() == 0) null else BannerData.CREATOR.createFromParcel(
                        parcel
                    ), /*bannerData*/
                    parcel.readString(), /*thumbnailUrl*/
                    if (parcel.readInt() == 0) null else ArrayList<CommentDataItem?>().apply {
                        // Comment list decoding follows the same flag, size and per-element flag
                        // layout as the product list above.
                        repeat(parcel.readInt()) {
                            add(
                                if (parcel.readInt() == 0
                                ) null
                                else CommentDataItem.CREATOR.createFromParcel(parcel)
                            )
                        }
                    }, /*commentData*/
                    parcel.readString(), /*shareCount*/
                    parcel.readString(), /*totalViews*/
                    parcel.readString(), /*videoUrl*/
                    parcel.readString(), /*autherName*/
                    parcel.readString(), /*profileImage*/
                    parcel.readString(), /*profileDescription*/
                    parcel.readString(), /*isSaved*/
                    parcel.readString(), /*id*/
                    parcel.readString(), /*isLiked*/
                )
            }

            override fun newArray(size: Int): Array<ReelsItem?> {
                // The array starts with every slot null, which matches the Array<ReelsItem?>
                // return type.
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        // Returning 0 reports no special contents, such as file descriptors, in the written data.
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {

            writeString(commentCount)

            writeString(autherId)

            writeString(likeCount)

            writeString(isFollowed)

            writeString(caption)

            // The property is a var, so it is copied to a local before the null check; a smart
            // cast to non-null only works on the local.
            val productData = this@ReelsItem.productData
            if (productData == null) {
                writeInt(0)
            } else {
                writeInt(1)
                productData.writeToParcel(this, flags)
            }

            val productList = this@ReelsItem.productList
            if (productList == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The size is written only for a non-null list, because the reader looks for it
                // only after reading a 1 flag.
                writeInt(productList.size)
                productList.forEach {
                    if (it == null) {
                        writeInt(0)
                    } else {
                        writeInt(1)
                        // The element writes its own fields into the same parcel right after its
                        // flag, which is where createFromParcel expects them.
                        it.writeToParcel(this, flags)
                    }
                }
            }

            // Banner data uses the same 0 or 1 presence prefix as productData, matching the
            // reader's check before BannerData.CREATOR.
            val bannerData = this@ReelsItem.bannerData
            if (bannerData == null) {
                writeInt(0)
            } else {
                writeInt(1)
                bannerData.writeToParcel(this, flags)
            }

            writeString(thumbnailUrl)

            val commentData = this@ReelsItem.commentData
            if (commentData == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(commentData.size)
                commentData.forEach {
                    if (it == null) {
                        writeInt(0)
                    } else {
                        writeInt(1)
                        it.writeToParcel(this, flags)
                    }
                }
            }

            writeString(shareCount)

            writeString(totalViews)

            writeString(videoUrl)

            writeString(autherName)

            writeString(profileImage)

            writeString(profileDescription)

            writeString(isSaved)

            writeString(id)

            // isLiked is written last, and createFromParcel reads it as its final argument. Any
            // new field must be added at the same position on both sides.
            writeString(isLiked)
        }
    }
}
