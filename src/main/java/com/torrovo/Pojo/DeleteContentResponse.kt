/*
 * Gson-mapped response that wraps a DeleteContent under "data" and keeps success and databind as
 * nullable strings.
 */
package com.torrovo.Pojo

import com.google.gson.annotations.SerializedName

data class DeleteContentResponse(

    @SerializedName("data") val data: DeleteContent? = null,
    @SerializedName("success") val success: String? = null,
    @SerializedName("databind") val databind: String? = null)
