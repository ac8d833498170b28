/*
 * Request body carrying reelid and customerid under their Gson keys; @Parcelize makes it
 * Parcelable, so it can be put into a Bundle or Intent.
 */
package com.torrovo.reals.pojo

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class RealsDeleteRequest	(

	@SerializedName("reelid") var reelid : String? = null,
	@SerializedName("customerid") var customerid : String? = null
) : Parcelable
