/*
 * Carries the MyOrderData fields plus images, item count and total price. parent and chiled
 * default to zero, so a no-argument call works.
 */
package com.torrovo.Pojo

class MyOrderData1(var parent: Int=0, var chiled: Int=0) {

    var return_product = ""
    var payment_method = ""
    var id = ""
    var creation = ""
    var status = ""
    /**
     * Null until assigned, so callers must check it before iterating.
     */
    var images:ArrayList<String>?=null
    var itemcounts = ""
    var order_total_price = ""
    override fun toString(): String {
        return "ClassPojo [id = $id, creation = $creation, status = $status]"
    }
}
