/*
 * Gson fills the three fields from the matching JSON keys of one getcelebe entry; each stays null
 * when its key is absent. @Expose marks the fields for Gson instances set to serialize only
 * exposed fields.
 */
package com.torrovo.Pojo.celebsInLulu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One celebrity of getcelebe: display name, Instagram-style username and picture URL.
 */
public class CelebsDatum {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("username")
    @Expose
    private String username;

    @SerializedName("image")
    @Expose
    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
