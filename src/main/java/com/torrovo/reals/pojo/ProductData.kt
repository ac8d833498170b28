/*
 * Holds four nullable strings that Gson fills from the keys name, image, price and special_price.
 * Through Parcelable the object can travel in an Intent or Bundle. CREATOR rebuilds it by reading
 * the strings back in the same positional order, so adding a field means changing writeToParcel
 * and createFromParcel together, with the new value at the same position.
 */
package com.torrovo.reals.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The product a reel shows: specialPrice is the selling price, price the original.
 */
data class ProductData(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("price")
    val price: String? = null,
    @SerializedName("special_price")
    val specialPrice: String? = null
) : Parcelable {

    /**
     * Written in constructor order; createFromParcel reads them back by position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null and readString gives null back, so unset fields survive the
        // round trip as null.
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeString(price)
        parcel.writeString(specialPrice)
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so there are no content flags to report.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductData> {
        override fun createFromParcel(parcel: Parcel): ProductData {
            return ProductData(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ProductData?> {
            return arrayOfNulls(size)
        }
    }
}
