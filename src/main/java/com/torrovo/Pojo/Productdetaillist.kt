package com.torrovo.Pojo

class Productdetaillist{
	var data : ArrayList<ProductDetaillistPojo>? = null
	var success : String = ""
	var counts : String = ""
	override fun toString(): String
	{
			var ati:String
			// Prints "null" while data is null; prints only the list.
			ati=this.data.toString()
			return ati
	}
}
