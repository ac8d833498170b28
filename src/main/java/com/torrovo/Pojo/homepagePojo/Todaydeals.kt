/*
 * Holds a category id and three nullable texts, mapped by Gson from snake_case keys such as text_1
 * to camelCase names.
 */
package com.torrovo.Pojo.homepagePojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Todaydeals {
    @SerializedName("category_id")
    @Expose
    var categoryId: String? = null

    @SerializedName("text_1")
    @Expose
    var text1: String? = null

    @SerializedName("text_2")
    @Expose
    var text2: String? = null

    @SerializedName("text_3")
    @Expose
    var text3: String? = null
}
