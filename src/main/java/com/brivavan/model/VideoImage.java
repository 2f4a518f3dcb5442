package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Thumbnail URLs of a video ("video_image"). Only the high-resolution one is used.
 */
public class VideoImage implements Serializable {

    @SerializedName("high")
    @Expose
    private String high;

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }
}
