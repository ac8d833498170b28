/*
 * Gson-mapped item record whose fields are all strings defaulting to empty rather than null,
 * quantities and price included.
 */
package com.torrovo.Pojo

import com.google.gson.annotations.SerializedName

class ItemsModel {
    @SerializedName("name")
    var name = ""

    /**
     * qty and retqty are separate keys, and both stay strings. Callers must parse them before
     * doing any arithmetic.
     */
    @SerializedName("qty")
    var qty = ""

    @SerializedName("sku")
    var sku = ""

    @SerializedName("reason")
    var reason = ""

    @SerializedName("price")
    var price = ""

    @SerializedName("size")
    var size = ""

    @SerializedName("retqty")
    var retqty = ""

    @SerializedName("additional_info")
    var additional_info = ""

    @SerializedName("color")
    var color = ""

    @SerializedName("image")
    var image = ""
}
