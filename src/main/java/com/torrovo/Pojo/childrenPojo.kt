package com.torrovo.Pojo

/**
 * One ordered item (data.children[] of doMyorderDeatils / doMyorderDeatilsWithItem), also used as
 * a row of the return form. The return-form fields are the app's own: selected_item "1" marks a
 * row picked for return, reason "0" means no reason chosen yet, reason_refund "0" means one was
 * chosen, and is_selected "1" paints a picked row without a reason red.
 */
class childrenPojo {
    var id: String = ""
    var item_id: String = ""
    var name: String = ""
    var image: String = ""
    var price: String = ""
    var qty: String = ""
    var size: String = ""
    var color: String = ""
    var has_review: String = ""
    var rating_value: String = ""
    var rmaid: String = ""
    var inrma: String = ""
    var rmaavilreason: String = ""
    var retqty: String = ""
    var update_qty: String = ""
    var selected_item: String = "0"
    @get:JvmName("getIs_selected")
    @set:JvmName("setIs_selected")
    var is_selected: String = "0"
    var reason: String = "0"
    var reason_id: Int = 0
    var reason_refund: String = ""

    override fun toString(): String {
        return "ClassPojo [id = $id, item_id = $item_id, name = $name, qty = $qty]"
    }
}
