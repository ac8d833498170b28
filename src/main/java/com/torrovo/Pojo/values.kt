/*
 * Holds an id and name pair as strings, both empty by default.
 */
package com.torrovo.Pojo

class values {
    var id: String = ""
    var name: String = ""

    override fun toString(): String {
        return "ClassPojo [id = $id, name = $name]"
    }
}
