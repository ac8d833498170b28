package com.torrovo.reals.pojo

import com.google.gson.annotations.SerializedName

/**
 * Body of lulureelsgetcomment.
 */
data class RealsCommentRequest(
    @SerializedName("reelid") var reelid: String? = null
)
