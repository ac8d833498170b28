package com.torrovo.Pojo

/**
 * Reply to doRMADetail: one entry per return request.
 */
class Retrun_model_refund {
	var data: ArrayList<return_data_model>? = null
	var success: String? = null
	override fun toString(): String
	{
			return "ClassPojo [data = "+data+", success = "+success+"]"
	}
}
