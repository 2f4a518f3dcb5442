/*
 * Gson maps each feed key to a string field, including the id and the date, which stay unparsed
 * text. The class has getters only. Missing keys leave fields null.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the Auto Expo feed. storytype is not read from JSON; it marks an ad row.
 */
public class AutoExpoItem implements Serializable {

    @SerializedName("post_id")
    @Expose
    private String postId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("post_date")
    @Expose
    private String postDate;
    @SerializedName("post_type")
    @Expose
    private String postType;
    @SerializedName("img_url")
    @Expose
    private String imgUrl;
    @SerializedName("rss_url")
    @Expose
    private String rssUrl;
    @SerializedName("status")
    @Expose
    private String status;
    private String storytype;

    public String getPostId() {
        return postId;
    }

    public String getTitle() {
        return title;
    }

    public String getPostDate() {
        return postDate;
    }

    public String getPostType() {
        return postType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getRssUrl() {
        return rssUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getStorytype() {
        return storytype;
    }
}
