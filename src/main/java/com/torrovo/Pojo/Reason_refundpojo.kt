/*
 * Response with a list that stays null until assigned, and a success string.
 */
package com.torrovo.Pojo

class Reason_refundpojo{
	var data : ArrayList<ReasonModelData>? = null
	var success : String = ""
	override fun toString(): String
	{
			return "ClassPojo [data = "+data+", success = "+success+"]"
	}
}
