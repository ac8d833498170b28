package com.torrovo.Pojo.homepagePojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One product of the dashboard's specialprice: special is the selling price, price the original, off the percentage; newtag and stock are flags shown on the tile.
 */
class Specialprice {
    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("image")
    @Expose
    var image: String? = null

    @SerializedName("wishlist")
    @Expose
    var wishlist: String? = null

    @SerializedName("special")
    @Expose
    var special: String? = null

    @SerializedName("typename")
    @Expose
    var typename: String? = null

    @SerializedName("stock")
    @Expose
    var stock: String? = null

    @SerializedName("price")
    @Expose
    var price: String? = null

    @SerializedName("off")
    @Expose
    var off: String? = null

    @SerializedName("newtag")
    @Expose
    var newtag: String? = null
}
