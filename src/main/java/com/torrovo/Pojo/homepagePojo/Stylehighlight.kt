package com.torrovo.Pojo.homepagePojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One entry of the dashboard's stylehighlight; categoryId is the category it opens.
 */
class Stylehighlight {
    @SerializedName("title")
    @Expose
    var title: String? = null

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
