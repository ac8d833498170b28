/*
 * Request body that Gson writes with the lowercase keys reelid, customerid and type, and every
 * field is mutable and starts null.
 */
package com.torrovo.reals.pojo

import com.google.gson.annotations.SerializedName

data class LikeRequest(


	@SerializedName(value="reelid")
	var reelid: String?=null,

	@SerializedName(value="customerid")
	var customerid: String?=null,

	@SerializedName(value="type")
	var type: String?=null

)
