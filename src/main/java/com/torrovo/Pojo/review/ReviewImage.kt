/*
 * Holds one review image string read from the review_image key.
 */
package com.torrovo.Pojo.review

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ReviewImage {
    @SerializedName("review_image")
    @Expose
    var reviewImage: String? = null
}
