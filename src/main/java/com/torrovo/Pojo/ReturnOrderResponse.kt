package com.torrovo.Pojo

/**
 * Reply to doCreateRMANew: data is the message shown once the return is filed.
 */
class ReturnOrderResponse {
	var data: String? = null
	override fun toString(): String
	{
			return "ClassPojo [data = "+data+"]"
	}
}
