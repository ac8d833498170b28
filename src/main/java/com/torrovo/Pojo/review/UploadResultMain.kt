package com.torrovo.Pojo.review

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of an upload (review, reels profile): data is the message shown to the user. success is
 * text, compared with "true" ignoring case.
 */
class UploadResultMain {
    @SerializedName("success")
    @Expose
    var success: String? = null
    @SerializedName("data")
    @Expose
    var data: String? = null
}
