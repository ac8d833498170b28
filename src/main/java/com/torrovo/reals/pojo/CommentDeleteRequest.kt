/*
 * Request body that names the customer and the comment to delete.
 */
package com.torrovo.reals.pojo

import com.google.gson.annotations.SerializedName

data class CommentDeleteRequest(
    @SerializedName("customerid" ) var customerid   : String? = null,
    @SerializedName("commentid"  ) var commentid    : String? = null,
)
