/*
 * Order summary whose parent and chiled integers must be passed to the constructor. Its other
 * fields default to empty strings.
 */
package com.torrovo.Pojo

class MyOrderData(var parent: Int, var chiled: Int) {
    var return_product = ""
    var payment_method = ""
    var id = ""
    var creation = ""
    var status = ""
    /**
     * Prints only id, creation and status.
     */
    override fun toString(): String {
        return "ClassPojo [id = $id, creation = $creation, status = $status]"
    }
}
