/*
 * Holds one product list entry as mutable properties. The no-argument constructor leaves each
 * field at its declared default, with nullable fields at null. The other constructor sets thirteen
 * display fields but never sets stock, buy_tag, off or new.
 */
package com.torrovo.Pojo

class ProductDetaillistPojo {

    var id: String = ""
    var price: String = ""
    var name: String = ""
    var image: String = ""
    var special: String? = null
    var wishlist: String? = null
    var typename: String? = null
    var tab_name: String = ""
    var stock: String = ""
    var product_tag: String? = null
    var buy_tag: String? = null
    var off: String = ""
    var show_percentage_off_top:String? = null
    var show_percentage_off_bottom:String? = null
    var main_price_color:String? = null
    var special_price_color:String? = null
    var new: String = ""

    /**
     * This reassigns values that are already empty strings, so it gives the same state as the
     * declarations alone.
     */
    constructor() {
        this.id = ""
        this.price = ""
        this.name = ""
        this.image = ""
        this.off = ""
        this.new = ""
    }


    /**
     * Every parameter is a non-null String, so this constructor cannot put null into the nullable
     * fields.
     */
    constructor(id: String, price: String, name: String, image: String,special:String,wishlist:String,typename:String,tab_name:String,product_tag:String,
    show_percentage_off_top:String,show_percentage_off_bottom:String,main_price_color:String,special_price_color:String) {
        this.id = id
        this.price = price
        this.name = name
        this.image = image
        this.special = special
        this.wishlist = wishlist
        this.typename = typename
        this.tab_name = tab_name
        this.product_tag = product_tag
        this.show_percentage_off_top = show_percentage_off_top
        this.show_percentage_off_bottom = show_percentage_off_bottom
        this.main_price_color = main_price_color
        this.special_price_color = special_price_color

    }

    /**
     * Only id, price, name and image appear in the text.
     */
    override fun toString(): String {
        return "ClassPojo [id = $id, price = $price, name = $name, image = $image]"
    }
}
