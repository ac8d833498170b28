/*
 * Holds four nullable coupon heading texts, each bound by Gson to its same-named JSON key.
 */
package com.torrovo.Pojo.homepagePojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CouponDeal {
    @SerializedName("firstheading")
    @Expose
    var firstheading: String? = null

    @SerializedName("secondheading")
    @Expose
    var secondheading: String? = null

    @SerializedName("thirdheading")
    @Expose
    var thirdheading: String? = null

    @SerializedName("fourthheading")
    @Expose
    var fourthheading: String? = null
}
