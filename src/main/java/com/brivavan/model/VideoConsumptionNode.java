/*
 * Holds one video entry read from JSON. Each snake_case key, such as video_id, is bound by
 * @SerializedName to a camelCase field and exposed through plain getters and setters. Instances
 * arrive as elements of VideoConsumptionModel's node list. All fields are strings except
 * video_image, which Gson parses into a nested VideoImage object.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoConsumptionNode implements Serializable {

    @SerializedName("video_id")
    @Expose
    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @SerializedName("video_title")
    @Expose
    private String videoTitle;

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    @SerializedName("video_content")
    @Expose
    private String videoContent;

    public String getVideoContent() {
        return videoContent;
    }

    public void setVideoContent(String videoContent) {
        this.videoContent = videoContent;
    }

    @SerializedName("video_keywords")
    @Expose
    private String videoKeywords;

    public String getVideoKeywords() {
        return videoKeywords;
    }

    public void setVideoKeywords(String videoKeywords) {
        this.videoKeywords = videoKeywords;
    }

    /**
     * Read as a nested JSON object into VideoImage. A missing key leaves null, so callers must
     * null-check before reading from it.
     */
    @SerializedName("video_image")
    @Expose
    private VideoImage videoImage;

    public VideoImage getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(VideoImage videoImage) {
        this.videoImage = videoImage;
    }

    /**
     * Kept as raw text; no date parsing happens here.
     */
    @SerializedName("video_published")
    @Expose
    private String videoPublished;

    public String getVideoPublished() {
        return videoPublished;
    }

    public void setVideoPublished(String videoPublished) {
        this.videoPublished = videoPublished;
    }

    @SerializedName("video_author")
    @Expose
    private String videoAuthor;

    public String getVideoAuthor() {
        return videoAuthor;
    }

    public void setVideoAuthor(String videoAuthor) {
        this.videoAuthor = videoAuthor;
    }

    /**
     * Held as text, not a number, so sorting or arithmetic needs parsing first, and the caller
     * must handle a null or non-numeric value.
     */
    @SerializedName("video_views")
    @Expose
    private String videoViews;

    public String getVideoViews() {
        return videoViews;
    }

    public void setVideoViews(String videoViews) {
        this.videoViews = videoViews;
    }

    @SerializedName("video_url")
    @Expose
    private String videoUrl;
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

}
