package com.torrovo.Pojo.review

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of productReview: the ratings and reviews are in databind; data only tells that there
 * is something to show.
 */
class ProductReviewMain {
    @SerializedName("success")
    @Expose
    var success: String? = null
    @SerializedName("data")
    @Expose
    var data: Any? = null
    @SerializedName("databind")
    @Expose
    var databind: Databind? = null
}
