/*
 * Gson fills data, success and databind from the matching JSON keys, and each stays null when its
 * key is missing.
 */
package com.torrovo.Pojo

import com.google.gson.annotations.SerializedName

data class ProfileInfoResponse(

	@field:SerializedName("data")
	val data: Data? = null,

	@field:SerializedName("success")
	val success: String? = null,

	@field:SerializedName("databind")
	val databind: String? = null
){
	override fun toString(): String
	{
			return  "ProfileInfoResponse(data=" + this.data + ", success=" + this.success + ", databind=" + this.databind + ")"
	}
}
