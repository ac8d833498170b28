package com.torrovo.Pojo

/**
 * One return request of doRMADetail. allow_form "1" lets the customer choose a refund mode;
 * form_type "1" offers only a refund of money.
 */
class return_data_model {
	var status: String = ""
	var orderid: String = ""
	var created_at: String = ""
	var allow_form: String = ""
	var form_type: String = ""
	var payment_method: String = ""
	var items: ArrayList<ItemsModel> = ArrayList()
	override fun toString(): String
	{
			return "ClassPojo [orderid = "+orderid+", status = "+status+", items = "+items+"]"
	}
}
