/*
 * Gson model for one video entry: ids, author name and image, caption, video and thumbnail URLs,
 * counts and is_ values, plus one product_data object and a product_list of ProductListItems. The
 * counts and is_ values are all Strings, so callers must parse them before doing arithmetic or
 * comparisons. No constructor is declared, so each field is null until Gson or a setter fills it.
 */
package com.torrovo.Pojo.home;

import com.google.gson.annotations.SerializedName;
import com.torrovo.Pojo.productDetailItems.ProductListItems;

import java.util.ArrayList;

public class LuluvideosItem {

    @SerializedName("reel_id")
    private String reelId;

    /**
     * Accessors for commentCount sit above its field declaration, which Java permits for instance
     * fields.
     */
    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    /**
     * Raising the count means parsing first: "12" becomes 12, add 1, then store "13". A null or
     * non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    @SerializedName("comment_count")
    private String commentCount;
    /**
     * The key keeps the spelling auther_id; the field name can change freely as long as this
     * SerializedName value stays.
     */
    @SerializedName("auther_id")
    private String autherId;

    public void setReelId(String reelId) {
        this.reelId = reelId;
    }

    public String getReelId() {
        return reelId;
    }

    public void setAutherId(String autherId) {
        this.autherId = autherId;
    }

    public String getAutherId() {
        return autherId;
    }

    @SerializedName("like_count")
    private String likeCount;

    /**
     * A String field, so Gson stores a JSON true as "true" and a JSON 1 as "1"; comparisons must
     * match whichever form the server sends. The same applies to is_saved and is_liked.
     */
    @SerializedName("is_followed")
    private String isFollowed;

    @SerializedName("caption")
    private String caption;

    /**
     * One object, not a list; a JSON array here makes Gson fail with JsonSyntaxException.
     */
    @SerializedName("product_data")
    private ProductData productData;

    /**
     * Concrete ArrayList type, so Gson builds an ArrayList directly; an absent key leaves it null
     * rather than empty.
     */
    @SerializedName("product_list")
    private ArrayList<ProductListItems> productList;
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;

    @SerializedName("profile_description")
    private String profileDescription;

    /**
     * A String, so a JSON object or array under comment_data makes parsing fail; only text,
     * numbers or booleans fit.
     */
    @SerializedName("comment_data")
    private String commentData;

    @SerializedName("share_count")
    private String shareCount;

    @SerializedName("profile_image")
    private String profileImage;

    @SerializedName("video_url")
    private String videoUrl;

    @SerializedName("auther_name")
    private String autherName;

    @SerializedName("is_saved")
    private String isSaved;

    @SerializedName("is_liked")
    private String isLiked;

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setIsFollowed(String isFollowed) {
        this.isFollowed = isFollowed;
    }

    public String getIsFollowed() {
        return isFollowed;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCaption() {
        return caption;
    }

    public void setProductData(ProductData productData) {
        this.productData = productData;
    }

    public ProductData getProductData() {
        return productData;
    }

    /**
     * Returns the stored list without copying, so any change the caller makes shows up in this
     * item.
     */
    public ArrayList<ProductListItems> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<ProductListItems> productList) {
        this.productList = productList;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setProfileDescription(String profileDescription) {
        this.profileDescription = profileDescription;
    }

    public String getProfileDescription() {
        return profileDescription;
    }

    public void setCommentData(String commentData) {
        this.commentData = commentData;
    }

    public String getCommentData() {
        return commentData;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAutherName(String autherName) {
        this.autherName = autherName;
    }

    public String getAutherName() {
        return autherName;
    }

    public void setIsSaved(String isSaved) {
        this.isSaved = isSaved;
    }

    public String getIsSaved() {
        return isSaved;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public String getIsLiked() {
        return isLiked;
    }
}
