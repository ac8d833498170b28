/*
 * Holds nullable data and databind parts of a response plus a success string.
 */
package com.torrovo.Pojo

class orderdetailspojo {

    var data: orderdetailsdata? = null
    var databind: DataBindOrderDetail?=null
    var success: String = ""

    override fun toString(): String {
        return "ClassPojo [data = $data, success = $success]"
    }
}
