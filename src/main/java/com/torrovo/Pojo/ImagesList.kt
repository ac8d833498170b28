/*
 * Mutable product id and image pair, both defaulting to empty strings, with a readable toString.
 */
package com.torrovo.Pojo

class ImagesList {
    var product_id = ""
    var image = ""
    override fun toString(): String {
        return "ClassPojo [product_id = $product_id, image = $image]"
    }
}
