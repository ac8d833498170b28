/*
 * Top-level menu response holding a nullable list of MenuData, a success string and a Databind
 * object mapped from "databind".
 */
package com.torrovo.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MenuPojo {
    var data: ArrayList<MenuData>? = null
    var success = ""

    @Expose
    @SerializedName("databind")
    var databind : Databind? = null

    /**
     * Leaves out databind, so printed output shows only data and success.
     */
    override fun toString(): String {
        return "ClassPojo [data = $data, success = $success]"
    }
}
