/*
 * Holds one gallery or story entry read from JSON by Gson, and is the element type of PhotoModel's
 * node list. Each mapped field pairs a JSON key with a plain getter and setter, and no method does
 * more than read or write its own field. Every field is a String except galleryTag.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoItemModel implements Serializable {

    @SerializedName("gallery_id")
    @Expose
    private String galleryId;

    public String getStoryType() {
        return storyType;
    }

    public void setStoryType(String storyType) {
        this.storyType = storyType;
    }

    private String storyType = "";
    public String getConsumptionData() {
        return consumptionData;
    }

    public void setConsumptionData(String consumptionData) {
        this.consumptionData = consumptionData;
    }

    private String consumptionData;

    @Expose
    @SerializedName("disqus_url")
    private String disqusUrl;

    public String getDisqusUrl() {
        return disqusUrl;
    }

    public void setDisqusUrl(String disqusUrl) {
        this.disqusUrl = disqusUrl;
    }

    public String getGalleryId() {
        return galleryId;
    }

    public void setGalleryId(String galleryId) {
        this.galleryId = galleryId;
    }

    @SerializedName("car_id")
    @Expose
    private String carId;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    @SerializedName("model_id")
    @Expose
    private String modelId;

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    @SerializedName("gallery_title")
    @Expose
    private String galleryTitle;

    public String getGalleryTitle() {
        return galleryTitle;
    }

    public void setGalleryTitle(String galleryTitle) {
        this.galleryTitle = galleryTitle;
    }

    @SerializedName("gallery_desc")
    @Expose
    private String galleryDesc;

    public String getGalleryDesc() {
        return galleryDesc;
    }

    public void setGalleryDesc(String galleryDesc) {
        this.galleryDesc = galleryDesc;
    }

    @SerializedName("author_id")
    @Expose
    private String authorId;

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    @SerializedName("gallery_type")
    @Expose
    private String galleryType;

    public String getGalleryType() {
        return galleryType;
    }

    public void setGalleryType(String galleryType) {
        this.galleryType = galleryType;
    }

    @SerializedName("gallery_type_name")
    @Expose
    private String galleryTypeName;

    public String getGalleryTypeName() {
        return galleryTypeName;
    }

    public void setGalleryTypeName(String galleryTypeName) {
        this.galleryTypeName = galleryTypeName;
    }

    /**
     * Kept as the text received, not as a number. A caller that needs a count must parse it and
     * handle null or non-numeric text; for example, Integer.parseInt on null throws
     * NumberFormatException.
     */
    @SerializedName("gallery_photo_count")
    @Expose
    private String galleryPhotoCount;

    public String getGalleryPhotoCount() {
        return galleryPhotoCount;
    }

    public void setGalleryPhotoCount(String galleryPhotoCount) {
        this.galleryPhotoCount = galleryPhotoCount;
    }

    /**
     * Typed as Object, so Gson fills it with whatever JSON shape arrives: a String, Double,
     * Boolean, List or Map. Callers must check the runtime type before casting.
     */
    @SerializedName("gallery_tag")
    @Expose
    private Object galleryTag;

    public Object getGalleryTag() {
        return galleryTag;
    }

    public void setGalleryTag(Object galleryTag) {
        this.galleryTag = galleryTag;
    }

    /**
     * Held as the raw string from the response; no parsing or time zone handling happens here.
     */
    @SerializedName("gallery_insertdatetime")
    @Expose
    private String galleryInsertdatetime;

    public String getGalleryInsertdatetime() {
        return galleryInsertdatetime;
    }

    public void setGalleryInsertdatetime(String galleryInsertdatetime) {
        this.galleryInsertdatetime = galleryInsertdatetime;
    }


    @SerializedName("post_id")
    @Expose
    private String postId;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    @SerializedName("vch_type")
    @Expose
    private String vchType;

    public String getVchType() {
        return vchType;
    }

    public void setVchType(String vchType) {
        this.vchType = vchType;
    }

    @Expose
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Expose
    private String thumbnail;

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @SerializedName("story_url")
    @Expose
    private String storyUrl;

    public String getStoryUrl() {
        return storyUrl;
    }

    public void setStoryUrl(String storyUrl) {
        this.storyUrl = storyUrl;
    }

    @SerializedName("post_name")
    @Expose
    private String postName;

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }
}
