package com.torrovo.reals.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One product linked to a reel: special_price is the selling price, price the original, off the
 * percentage. Mutable, so screens can build one from another product item.
 */
data class ProductListItem(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("price")
    var price: String? = null,
    @SerializedName("special_price")
    var special_price: String? = null,
    @SerializedName("off")
    var off: String? = null
) : Parcelable {

    /**
     * Written in constructor order; createFromParcel reads them back by position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeString(price)
        parcel.writeString(special_price)
        parcel.writeString(off)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductListItem> {
        override fun createFromParcel(parcel: Parcel): ProductListItem {
            return ProductListItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ProductListItem?> {
            return arrayOfNulls(size)
        }
    }
}
