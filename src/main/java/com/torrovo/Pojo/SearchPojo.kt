/*
 * Search response with a nullable result list; toString leaves counts out.
 */
package com.torrovo.Pojo

class SearchPojo{
	var data : ArrayList<SearchPojoData>? = null
	var success : String = ""
	var counts : String = ""
	override fun toString(): String
	{
			return "ClassPojo [data = "+data+", success = "+success+"]"
	}
}
