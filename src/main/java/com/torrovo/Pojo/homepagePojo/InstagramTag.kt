package com.torrovo.Pojo.homepagePojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One entry of the dashboard's instagram_tag; productId is the product it opens.
 */
class InstagramTag {
    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("image")
    @Expose
    var image: String? = null

    @SerializedName("tagline")
    @Expose
    var tagline: String? = null

    @SerializedName("product_id")
    @Expose
    var productId: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null
}
