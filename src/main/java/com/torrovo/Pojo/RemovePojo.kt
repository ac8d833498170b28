/*
 * Response holding data and success as strings, both initially empty.
 */
package com.torrovo.Pojo

class RemovePojo{
	var data : String = ""
	var success : String = ""
	override fun toString(): String
	{
			return "ClassPojo [data = "+data+", success = "+success+"]"
	}
}
