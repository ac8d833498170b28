/*
 * Gson-mapped holder for an optional title and content, both defaulting to null.
 */
package com.torrovo.Pojo

import com.google.gson.annotations.SerializedName

data class DeleteContent(

    @SerializedName("title") val title: String? = null,
    @SerializedName("content") val content: String? = null)
