package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "background_img" object of the app config (ConfigResponseModel); isActive "1" shows the image.
 */
public class BackGroundImage implements Serializable {

    @SerializedName("is_active")
    @Expose
    private String isActive;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public String getIsActive() {
        return isActive;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
