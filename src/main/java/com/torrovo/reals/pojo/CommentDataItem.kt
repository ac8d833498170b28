package com.torrovo.reals.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CommentDataItem(
    @SerializedName("customer_profile") var customerProfile: String? = null,
    @SerializedName("created_at") var createdAt: String? = null,
    @SerializedName("comment") var comment: String? = null,
    @SerializedName("customer_name") var customerName: String? = null,
    @SerializedName("customer_id") var customerId: String? = null,
    @SerializedName("comment_id") var commentId: String? = null
) : Parcelable {

    /**
     * The six fields are written in constructor order. createFromParcel reads them back by
     * position, so reordering either side swaps values between fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(customerProfile)
        parcel.writeString(createdAt)
        parcel.writeString(comment)
        parcel.writeString(customerName)
        parcel.writeString(customerId)
        parcel.writeString(commentId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommentDataItem> {
        /**
         * The argument order must follow writeToParcel: profile, createdAt, comment, name, id,
         * commentId.
         */
        override fun createFromParcel(parcel: Parcel): CommentDataItem {
            return CommentDataItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CommentDataItem?> {
            return arrayOfNulls(size)
        }
    }
}
