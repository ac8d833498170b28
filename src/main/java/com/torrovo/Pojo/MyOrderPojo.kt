/*
 * Holds a list of order entries with a success string; data stays null until assigned.
 */
package com.torrovo.Pojo

class MyOrderPojo {
    var data: ArrayList<MyOrderData1>? = null

    var success: String = ""

    override fun toString(): String {
        return "ClassPojo [data = $data, success = $success]"
    }
}
