package com.torrovo.Pojo

/**
 * One return of doRMAList. imagesArray holds the image URLs of the returned items.
 */
class ReturnDataPojo {
	var id: String = ""
	var orderid: String = ""
	var status: String = ""
	var created_at: String = ""
	var orderCounts: String = ""
	var orderTotalPrice: String = ""
	var imagesArray: ArrayList<String> = ArrayList()
	override fun toString(): String
	{
			return "ClassPojo [id = "+id+", orderid = "+orderid+", status = "+status+", created_at = "+created_at+"]"
	}
}
