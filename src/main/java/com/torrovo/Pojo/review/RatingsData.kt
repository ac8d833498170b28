/*
 * Per-star review statistics, with a count and a percentage for each star level from 5 down to 1,
 * plus a total review count. Every value arrives as a nullable string, so callers must handle null
 * and parse the text before doing arithmetic.
 */
package com.torrovo.Pojo.review

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RatingsData {
    @SerializedName("rating_5")
    @Expose
    var rating5: String? = null

    @SerializedName("rating_per_5")
    @Expose
    var ratingPer5: String? = null

    @SerializedName("rating_4")
    @Expose
    var rating4: String? = null

    @SerializedName("rating_per_4")
    @Expose
    var ratingPer4: String? = null

    @SerializedName("rating_3")
    @Expose
    var rating3: String? = null

    @SerializedName("rating_per_3")
    @Expose
    var ratingPer3: String? = null

    @SerializedName("rating_2")
    @Expose
    var rating2: String? = null

    @SerializedName("rating_per_2")
    @Expose
    var ratingPer2: String? = null

    @SerializedName("rating_1")
    @Expose
    var rating1: String? = null

    @SerializedName("rating_per_1")
    @Expose
    var ratingPer1: String? = null

    /**
     * Kept as a string like the per-star values; it stays null when total_review is absent.
     */
    @SerializedName("total_review")
    @Expose
    var totalReview: String? = null


}
