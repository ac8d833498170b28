/*
 * Request body for creating a review; all five values are required, non-null strings, including
 * the rating.
 */
package com.torrovo.Pojo.review

class CreateReviewRequest(private val productid: String,private val customerid : String,private val description : String,private val rating:String,private val orderitemid:String)
