/*
 * Carries a follow action as three strings, sent as JSON under the keys followid, customerid and
 * type. It is Parcelable by writing and reading those three strings in one fixed order, and
 * @field: puts each annotation on the backing field that Gson reads.
 */
package com.torrovo.reals.pojo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FollowRequest(

	@field:SerializedName("followid")
	var followid: String? = null,

	@field:SerializedName("customerid")
	var customerid: String? = null,

	@field:SerializedName("type")
	var type: String? = null
) : Parcelable {
	/**
	 * Reads in the same order writeToParcel writes: followid, customerid, type.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readString()
	) {
	}

	/**
	 * Changing this order requires the same change in the Parcel constructor.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(followid)
		parcel.writeString(customerid)
		parcel.writeString(type)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<FollowRequest> {
		override fun createFromParcel(parcel: Parcel): FollowRequest {
			return FollowRequest(parcel)
		}

		override fun newArray(size: Int): Array<FollowRequest?> {
			return arrayOfNulls(size)
		}
	}
}
