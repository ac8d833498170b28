/*
 * Gson fills each field from the JSON key in its @SerializedName; a field stays null when its key
 * is missing. @Expose includes every field for a Gson instance set to handle only exposed fields.
 */
package com.torrovo.Pojo.editors_wishlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One editor's pick of geteditors: the category it opens (category_id) and its texts and image.
 */
public class EditorWishListDatum {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("tagline")
    @Expose
    private String tagline;

    @SerializedName("image")
    @Expose
    private String image;

    /**
     * The JSON key category_id maps onto the camel-case field, so the field can be renamed safely
     * while the annotation keeps the key; the value is passed on as text.
     */
    @SerializedName("category_id")
    @Expose
    private String categoryId;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("subtitle")
    @Expose
    private String subtitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTagline() {
        return tagline;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
