/*
 * Has the same reelid and customerid keys as RealsDeleteRequest, but it is not Parcelable.
 */
package com.torrovo.reals.pojo

import com.google.gson.annotations.SerializedName

data class RealsSeenRequest	(

	@SerializedName("reelid") var reelid : String? = null,
	@SerializedName("customerid") var customerid : String? = null
)
