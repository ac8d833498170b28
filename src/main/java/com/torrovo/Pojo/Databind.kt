/*
 * Gson model carrying one slider image string, null when absent.
 */
package com.torrovo.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Databind {

    @SerializedName("sliderimage")
    @Expose
    var sliderimage: String? = null

}
