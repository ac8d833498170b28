package com.torrovo.Pojo.review

/**
 * A review of productReview's reviews_data: the same item as the reviews of the product detail.
 */
typealias ReviewsDatum = ReviewDatumProduct
