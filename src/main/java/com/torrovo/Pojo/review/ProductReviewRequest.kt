/*
 * Request body with a single field: a non-null product id.
 */
package com.torrovo.Pojo.review

class ProductReviewRequest(private val productid: String)
