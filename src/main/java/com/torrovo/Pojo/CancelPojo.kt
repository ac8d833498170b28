package com.torrovo.Pojo

/**
 * Reply to doOrderCancel: data is the message shown to the user.
 */
class CancelPojo {
	var data: String? = null
	var success: String? = null
	override fun toString(): String
	{
			return "ClassPojo [data = "+data+", success = "+success+"]"
	}
}
