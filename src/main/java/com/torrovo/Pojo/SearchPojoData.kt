/*
 * One search result whose fields are strings starting empty; toString prints only product_id and
 * name.
 */
package com.torrovo.Pojo

class SearchPojoData{
	var stock : String = ""
	var special : String = ""
	var image : String = ""
	var product_id : String = ""
	var price : String = ""
	var name : String = ""
	override fun toString(): String
	{
			return "ClassPojo [product_id = "+product_id+", name = "+name+"]"
	}
}
