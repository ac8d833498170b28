/*
 * Review payload that groups a rating summary, review images, per-star rating data and a list of
 * ReviewsDatum entries. Gson leaves a field null when its key is missing from the JSON, so every
 * reader must handle null.
 */
package com.torrovo.Pojo.review

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Databind {
    @SerializedName("rating_summary")
    @Expose
    var ratingSummary: String? = null
    @SerializedName("review_images")
    @Expose
    var reviewImages: List<ReviewImage?>? = null
    @SerializedName("ratings_data")
    @Expose
    var ratingsData: RatingsData? = null
    @SerializedName("reviews_data")
    @Expose
    var reviewsData: List<ReviewsDatum?>? = null

}
