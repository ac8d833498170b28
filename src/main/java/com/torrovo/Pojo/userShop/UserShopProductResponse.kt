/*
 * Parcelable wrapper for a user-shop product response: a nullable list of DataItem, plus the
 * success and databind strings. writeToParcel and the private constructor share one layout, and
 * each item's own fields are delegated to DataItem's parcel code.
 */
package com.torrovo.Pojo.userShop

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UserShopProductResponse(

	@field:SerializedName("data")
	val data: List<DataItem?>? = null,

	@field:SerializedName("success")
	val success: String? = null,

	@field:SerializedName("databind")
	val databind: String? = null
):Parcelable {
	private constructor(parcel: Parcel) : this(
		// presence flag, then size, then a presence flag before each item
		if (parcel.readInt() == 0) null else List(parcel.readInt()) {
			if (parcel.readInt() == 0) null else DataItem.CREATOR.createFromParcel(parcel)
		},
		parcel.readString(),
		parcel.readString()
	) {
	}

	/**
	 * Example: the list [A, null] is written as 1, 2, 1, A's fields, 0. A null list is written as
	 * a single 0.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		if (data == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(data.size)
			for (item in data) {
				if (item == null) {
					parcel.writeInt(0)
				} else {
					parcel.writeInt(1)
					item.writeToParcel(parcel, flags)
				}
			}
		}
		// Both strings follow the whole list, so the reader reaches them only after consuming
		// every item.
		parcel.writeString(success)
		parcel.writeString(databind)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<UserShopProductResponse> {
		override fun createFromParcel(parcel: Parcel): UserShopProductResponse {
			return UserShopProductResponse(parcel)
		}

		override fun newArray(size: Int): Array<UserShopProductResponse?> {
			return arrayOfNulls(size)
		}
	}
}
