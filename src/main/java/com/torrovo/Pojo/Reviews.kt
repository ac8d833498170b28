/*
 * Gson fills a list of ReviewDatumProduct entries, a rating summary string and an integer review
 * count.
 */
package com.torrovo.Pojo

import com.google.gson.annotations.SerializedName
import com.torrovo.Pojo.review.ReviewDatumProduct

/**
 * reviewData starts as an empty list but is nullable, so callers must still handle null.
 */
data class Reviews(

	@field:SerializedName("review_data")
	val reviewData: ArrayList<ReviewDatumProduct>? = ArrayList(),

	@field:SerializedName("rating_summary")
	val ratingSummary: String? = null,

	@field:SerializedName("review_count")
	val reviewCount: Int? = null
){
	override fun toString(): String
	{
			return  "Reviews(reviewData=" + this.reviewData + ", ratingSummary=" + this.ratingSummary + ", reviewCount=" + this.reviewCount + ")"
	}
}
