package com.torrovo.Pojo.homepagePojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The dashboard's homepagevideo: a YouTube link with its title and thumbnail.
 */
class Homepagevideo {
    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("youtube_url")
    @Expose
    var url: String? = null

    @SerializedName("thumbnail")
    @Expose
    var thumbnail: String? = null
}
