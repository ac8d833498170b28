/*
 * Gson fills the nine text fields from the review's keys. Each field has a plain getter and
 * setter, so code can also build or edit a review by hand, and no setter checks or converts its
 * value.
 */
package com.torrovo.Pojo.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One written review. ratingSummary is the star rating as text, e.g. "4"; reviewImage is "" when
 * the review has no photo.
 */
public class ReviewDatumProduct {

    /**
     * IDs are kept as text as sent, so compare them with equals, not ==.
     */
    @SerializedName("review_id")
    @Expose
    private String reviewId;

    @SerializedName("product_id")
    @Expose
    private String productId;

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    @SerializedName("order_item_id")
    @Expose
    private String orderItemId;

    @SerializedName("nickname")
    @Expose
    private String nickname;

    @SerializedName("detail")
    @Expose
    private String detail;

    /**
     * The rating is kept as text, so code that needs a number must parse it. A non-numeric value
     * would fail at that parse, not in Gson.
     */
    @SerializedName("rating_summary")
    @Expose
    private String ratingSummary;

    /**
     * Check for empty text as well as null before loading a photo, because a review without one
     * still carries this key.
     */
    @SerializedName("review_image")
    @Expose
    private String reviewImage;

    /**
     * The creation time stays as the reply's text, and nothing here parses it or handles time
     * zones.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public String getReviewId() {
        return reviewId;
    }

    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getRatingSummary() {
        return ratingSummary;
    }

    public void setRatingSummary(String ratingSummary) {
        this.ratingSummary = ratingSummary;
    }

    public String getReviewImage() {
        return reviewImage;
    }

    /**
     * Stores the value as given, so passing null makes getReviewImage return null instead of the
     * empty string.
     */
    public void setReviewImage(String reviewImage) {
        this.reviewImage = reviewImage;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
