package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One picture of a gallery ("gallery_image", "gallery_details"). currentCount has no JSON key:
 * PhotoConsumptionFragment numbers the pictures from 1 for the list.
 */
public class GalleryImageModel implements Serializable {

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("caption")
    @Expose
    private String caption;

    /**
     * The picture's 1-based place in its gallery, set by the screen that lists it.
     */
    public int currentCount;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCaption() {
        return caption;
    }
}
