/*
 * Item record of six string fields, each starting empty.
 */
package com.torrovo.Pojo

class Returns_item{
	var price : String = ""
	var reason : String = ""
	var name : String = ""
	var qty : String = ""
	var sku : String = ""
	var image : String = ""
	/**
	 * Omits image from the printed text.
	 */
	override fun toString(): String
	{
			return "ClassPojo [price = "+price+", reason = "+reason+", name = "+name+", qty = "+qty+", sku = "+sku+"]"
	}
}
