/*
 * Holds one product's details as Gson reads them from a JSON payload, with each property bound to
 * its JSON key through @SerializedName. All properties are read-only, and most are nullable and
 * default to null, so a key absent from the payload leaves that default in place.
 */
package com.torrovo.Pojo

import com.google.gson.annotations.SerializedName
import com.torrovo.Expanding.ProductB2B

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor
 * that Gson can use. productB2Bprice alone starts as an empty ArrayList rather than null, and
 * videopath, typed Any?, takes whatever JSON value arrives.
 */
data class PDatabind(

    @SerializedName("share_text")
    val shareText: String? = null,

    @SerializedName("special_price_color")
    val specialPriceColor: String? = null,

    @SerializedName("images")
    val images: List<ImagesItem>? = null,

    @SerializedName("show_percentage_off_top")
    val showPercentageOffTop: String? = null,

    @SerializedName("delivery_text")
    val deliveryText: String? = null,

    @SerializedName("product_code")
    val productCode: String? = null,

    @SerializedName("productB2Bprice")
    val productB2Bprice: List<ProductB2B> = ArrayList(),

    @SerializedName("manufacturer")
    val manufacturer: String? = null,

    @SerializedName("wish")
    val wish: String? = null,

    @SerializedName("show_percentage_off_bottom")
    val showPercentageOffBottom: String? = null,

    @SerializedName("product_offers")
    val productOffers: List<ProductOffersItem>? = null,

    @SerializedName("category_id")
    val categoryId: String? = null,

    @SerializedName("reviews")
    val reviews: Reviews? = null,

    @SerializedName("product_tag")
    val productTag: String? = null,

    @SerializedName("main_price_color")
    val mainPriceColor: String? = null,

    @SerializedName("options")
    val options: List<OptionsItem>? = null,

    @SerializedName("othercolors")
    val othercolors: List<OthercolorsItem>? = null,

    @SerializedName("share_earn")
    val shareEarn: String? = null,

    @SerializedName("buy_tag")
    val buyTag: String? = null,

    @SerializedName("videopath")
    val videopath: Any? = null,

    @SerializedName("sizeimage")
    val sizeimage: String? = null,

    @SerializedName("supplierinfo")
    val supplierinfo: String? = null,

    @SerializedName("rating_summary")
    val ratingSummary: String? = null
)
