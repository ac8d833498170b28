/*
 * Holds a response's data and success values as strings, both empty until set.
 */
package com.torrovo.Pojo

class WishPojo {
    var data: String = ""
    var success: String = ""

    override fun toString(): String {
        return "ClassPojo [data = $data, success = $success]"
    }
}
