/*
 * Holds a follow call's reply as three strings read by Gson from the keys data, success and
 * databind. It is Parcelable by writing the three strings and reading them back in the same order
 * through CREATOR.
 */
package com.torrovo.reals.pojo

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FollowResponse(

	@field:SerializedName("data")
	val data: String? = null,

	@field:SerializedName("success")
	val success: String? = null,

	@field:SerializedName("databind")
	val databind: String? = null
) : Parcelable {
	/**
	 * Reads data, success and databind in the order writeToParcel writes them.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readString()
	) {
	}

	/**
	 * The write order must stay aligned with the Parcel constructor's reads.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(data)
		parcel.writeString(success)
		parcel.writeString(databind)
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Android locates this creator through the static CREATOR field to rebuild instances.
	 */
	companion object CREATOR : Parcelable.Creator<FollowResponse> {
		override fun createFromParcel(parcel: Parcel): FollowResponse {
			return FollowResponse(parcel)
		}

		override fun newArray(size: Int): Array<FollowResponse?> {
			return arrayOfNulls(size)
		}
	}
}
