/*
 * Mutable sub-category entry whose level, id and name are strings that default to empty.
 */
package com.torrovo.Pojo

class Children {
    var level: String=""
        set(level) {
            field = level
        }

    var sub_category_id: String=""
        set(sub_category_id) {
            field = sub_category_id
        }

    var sub_category_name: String=""
        set(sub_category_name) {
            field = sub_category_name
        }

    /**
     * Lists all three fields, unlike CardDetail's shorter text.
     */
    override fun toString(): String {
        return "ClassPojo [level = $level, sub_category_id = $sub_category_id, sub_category_name = $sub_category_name]"
    }
}
