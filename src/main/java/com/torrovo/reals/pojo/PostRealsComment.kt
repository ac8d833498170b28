/*
 * Request body that Gson writes with a reel id, a customer id and the comment text, and every
 * field is mutable and starts null.
 */
package com.torrovo.reals.pojo

import com.google.gson.annotations.SerializedName

data class PostRealsComment(


	@SerializedName(value="reelid")
	var reelid: String?=null,

	@SerializedName(value="customerid")
	var customerid: String?=null,

	@SerializedName(value="comment")
	var comment: String?=null

)
