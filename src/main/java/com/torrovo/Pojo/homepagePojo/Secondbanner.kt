/*
 * Holds the same six nullable properties as Dailydrop and Sliceurl. Gson writes each from its
 * @SerializedName key, and any key the reply omits stays null.
 */
package com.torrovo.Pojo.homepagePojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One banner of the dashboard's secondbanner.
 */
class Secondbanner {
    @SerializedName("img")
    @Expose
    var img: String? = null

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("heading")
    @Expose
    var heading: String? = null

    @SerializedName("text")
    @Expose
    var text: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("video")
    @Expose
    var video: String? = null
}
