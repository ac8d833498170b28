package com.torrovo.vender

import com.google.gson.annotations.SerializedName

/**
 * Reply of vendorimage: data is the stored file name shown beside the document. success is text,
 * compared with "true" ignoring case.
 */
data class UploadResult(
    @SerializedName("success") val success: String? = null,
    @SerializedName("data") val data: String? = null
)
