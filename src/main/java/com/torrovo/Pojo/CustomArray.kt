/*
 * Holds one serializable record in one of two shapes: a label/value pair, optionally with a type,
 * or a named attribute entry with flag, header, extra value and color. Fields a constructor leaves
 * unset stay as empty strings or false.
 */
package com.torrovo.Pojo

import java.io.Serializable

class CustomArray : Serializable {
    var str_label: String = ""
    var str_value: String = ""
    var type: String = ""
    var name: String = ""
    var `value`: String = ""
    var attribute_name: String = ""
    var color_code: String = ""
    var str_value1: String = ""
    var Header: String = ""
    var attribute_value: String = ""
    var isFlag = false

    constructor(str_label: String, str_value: String) {
        this.str_label = str_label
        this.str_value = str_value
    }

    constructor(str_label: String, str_value: String, type: String) {
        this.str_label = str_label
        this.str_value = str_value
        this.type = type
    }

    constructor(
        name: String, value: String, attribute_name: String, attribute_value: String, flag: Boolean, Header: String, Str_value1: String,
        color_code: String
    ) {
        this.color_code = color_code
        this.name = name
        this.value = value
        this.attribute_name = attribute_name
        this.attribute_value = attribute_value
        this.isFlag = flag
        this.Header = Header
        str_value1 = Str_value1
    }

    /**
     * Returns only the label, so a record built by the attribute constructor, which never sets
     * str_label, prints as an empty string.
     */
    override fun toString(): String {
        return "" + str_label
    }
}
