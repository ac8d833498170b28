/*
 * Mutable address holder; every field starts as an empty string or false, so the no-argument
 * constructor gives a blank entry.
 */
package com.torrovo.Pojo

class AddressPojo1 {
    var sizeDescription: String = ""
    var id: String = ""
    var type_address: String = ""
    var address1: String = ""
    var address2: String = ""
    var mobile: String = ""
    var city: String = ""
    var state: String = ""
    var pincode: String = ""
    var colorSize: String = ""
    var colorName: String = ""
    var isCheck: Boolean = false

    /**
     * Fills only id, the check flag, type_address, colorName, colorSize and sizeDescription; the
     * address lines, mobile, city, state and pincode stay empty.
     */
    constructor(
        id: String,
        check: Boolean,
        type_address: String,
        colorName: String,
        colorSize: String,
        sizeDescription: String,
    ) {
        this.id = id
        this.isCheck = check
        this.type_address = type_address
        this.colorName = colorName
        this.colorSize = colorSize
        this.sizeDescription = sizeDescription
    }

    constructor()
}
