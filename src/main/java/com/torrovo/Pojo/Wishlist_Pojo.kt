/*
 * Holds one wishlist item's fields, including prices and stock, as strings that start empty.
 */
package com.torrovo.Pojo

class Wishlist_Pojo {
    var id: String = ""
    var name: String = ""
    var price: String = ""
    var image: String = ""
    var off: String = ""
    var newtag: String = ""

    var stock:String = ""
    var special_price:String = ""
}
