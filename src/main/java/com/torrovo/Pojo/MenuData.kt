/*
 * One menu category node with level, id and name strings, plus a nested list of Children.
 */
package com.torrovo.Pojo

class MenuData {
    var level = ""
    var sub_category_id = ""
    /**
     * Stays null until assigned, so callers must check it before iterating.
     */
    var children: ArrayList<Children>? = null
    var sub_category_name = ""
    override fun toString(): String {
        return "ClassPojo [level = $level, sub_category_id = $sub_category_id, children = $children, sub_category_name = $sub_category_name]"
    }
}
