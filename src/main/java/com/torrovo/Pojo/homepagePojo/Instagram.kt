package com.torrovo.Pojo.homepagePojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One celebrity of the dashboard's instagram list, linked to a category and a product.
 */
class Instagram {
    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("username")
    @Expose
    var username: String? = null

    @SerializedName("image")
    @Expose
    var image: String? = null

    @SerializedName("category_id")
    @Expose
    var categoryId: String? = null

    @SerializedName("product_id")
    @Expose
    var productId: String? = null
}
