package com.torrovo.Pojo.categoryBanner;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a category's banner_data: the banner title and its image URL.
 */
public class BannerData {

    @SerializedName("title")
    private String title;

    @SerializedName("image")
    private String image;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
