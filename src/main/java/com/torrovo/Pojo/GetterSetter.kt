package com.torrovo.Pojo

/**
 * Holds a category id, name, level and color flag, all mutable. The init block copies each
 * constructor argument into its property, so none starts uninitialised.
 */
class GetterSetter(cat_id: String, cat_name: String, level: String, color_check: Boolean) {
    var cat_id: String
    var cat_name: String
    var level: String
    var isColor_check: Boolean

    init {
        this.cat_id = cat_id
        this.cat_name = cat_name
        this.level = level
        this.isColor_check = color_check
    }
}
