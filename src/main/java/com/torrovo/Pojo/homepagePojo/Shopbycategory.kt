package com.torrovo.Pojo.homepagePojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One tile of the dashboard's shopbycategory; categoryId is the category it opens.
 */
class Shopbycategory {
    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("tagline")
    @Expose
    var tagline: String? = null

    @SerializedName("image")
    @Expose
    var image: String? = null

    @SerializedName("category_id")
    @Expose
    var categoryId: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null
}
