/*
 * Profile response whose data field is a Data object; @Parcelize generates the Parcel code, so
 * Data must itself be a type that Parcelize can write.
 */
package com.torrovo.reals.pojo

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class RealsProfileResponse	(

	@SerializedName("data") val data : Data? = null,
	@SerializedName("success") val success : String? = null,
	@SerializedName("databind") val databind : String? = null
) : Parcelable
