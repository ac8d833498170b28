/*
 * Response with a nullable list of ReturnDataPojo entries and a success string.
 */
package com.torrovo.Pojo

class Returns{
	var data : ArrayList<ReturnDataPojo>? = null
	var success : String = ""
	override fun toString(): String
	{
			return "ClassPojo [data = "+data+", success = "+success+"]"
	}
}
