package com.torrovo.Pojo

/**
 * Reply to doRMAexchangereason: the exchange reasons, shaped like the return reasons of
 * Reason_refundpojo.
 */
class Exchange_Refund {
	var data : ArrayList<ReasonModelData>? = null
	var success : String = ""
	override fun toString(): String
	{
			return "ClassPojo [data = "+data+", success = "+success+"]"
	}
}
