/*
 * Holds one gallery entry that Gson reads from or writes to JSON. Each scalar field is a String
 * bound by @SerializedName to a snake_case key, and a list of GalleryImageModel entries sits under
 * "gallery_image". PhotoConsumptionModel carries a list of these entries under its "node" key.
 * There is no logic beyond getters and setters, so callers must parse any numeric-looking or
 * date-looking text themselves.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable lets an instance pass through Java serialization. The implicit no-arg constructor
 * lets Gson run the field initializers before it fills in the keys it finds.
 */
public class GalleryItemModel implements Serializable {

    @SerializedName("gallery_id")
    @Expose
    private String galleryId;
    @SerializedName("car_id")
    @Expose
    private String carId;
    @SerializedName("model_id")
    @Expose
    private String modelId;
    @SerializedName("gallery_title")
    @Expose
    private String galleryTitle;
    @SerializedName("gallery_desc")
    @Expose
    private String galleryDesc;
    @SerializedName("author_id")
    @Expose
    private String authorId;
    @SerializedName("display_name")
    @Expose
    private String displayName;
    @SerializedName("gallery_type")
    @Expose
    private String galleryType;
    @SerializedName("gallery_type_name")
    @Expose
    private String galleryTypeName;
    /**
     * Typed as String, so any arithmetic needs a parse by the caller, and the caller must cope
     * with null when the key is missing.
     */
    @SerializedName("gallery_photo_count")
    @Expose
    private String galleryPhotoCount;
    @SerializedName("gallery_tag")
    @Expose
    private String galleryTag;
    /**
     * The timestamp stays as the raw text from the JSON; no format is checked here.
     */
    @SerializedName("gallery_insertdatetime")
    @Expose
    private String galleryInsertdatetime;

    @SerializedName("post_id")
    @Expose
    private String postId;

    /**
     * Bound to the "vch_type" key; like every String field here it is null when the key is absent
     * from the JSON.
     */
    @SerializedName("vch_type")
    @Expose
    private String vchType;

    @SerializedName("post_name")
    @Expose
    private String postName;

    /**
     * Starts as an empty ArrayList, so a response without "gallery_image" still yields a list to
     * iterate. An explicit JSON null, or setGalleryImage(null), replaces it with null.
     */
    @SerializedName("gallery_image")
    @Expose
    private List<GalleryImageModel> galleryImage = new ArrayList<GalleryImageModel>();


    public String getGalleryId() {
        return galleryId;
    }



    public void setGalleryId(String galleryId) {
        this.galleryId = galleryId;
    }



    public String getCarId() {
        return carId;
    }



    public void setCarId(String carId) {
        this.carId = carId;
    }



    public String getModelId() {
        return modelId;
    }



    public void setModelId(String modelId) {
        this.modelId = modelId;
    }



    public String getGalleryTitle() {
        return galleryTitle;
    }



    public void setGalleryTitle(String galleryTitle) {
        this.galleryTitle = galleryTitle;
    }



    public String getGalleryDesc() {
        return galleryDesc;
    }



    public void setGalleryDesc(String galleryDesc) {
        this.galleryDesc = galleryDesc;
    }



    public String getAuthorId() {
        return authorId;
    }



    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }



    public String getDisplayName() {
        return displayName;
    }



    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }



    public String getGalleryType() {
        return galleryType;
    }



    public void setGalleryType(String galleryType) {
        this.galleryType = galleryType;
    }



    public String getGalleryTypeName() {
        return galleryTypeName;
    }



    public void setGalleryTypeName(String galleryTypeName) {
        this.galleryTypeName = galleryTypeName;
    }



    public String getGalleryPhotoCount() {
        return galleryPhotoCount;
    }



    public void setGalleryPhotoCount(String galleryPhotoCount) {
        this.galleryPhotoCount = galleryPhotoCount;
    }



    public String getGalleryTag() {
        return galleryTag;
    }



    public void setGalleryTag(String galleryTag) {
        this.galleryTag = galleryTag;
    }



    public String getGalleryInsertdatetime() {
        return galleryInsertdatetime;
    }



    public void setGalleryInsertdatetime(String galleryInsertdatetime) {
        this.galleryInsertdatetime = galleryInsertdatetime;
    }



    public String getPostId() {
        return postId;
    }



    public void setPostId(String postId) {
        this.postId = postId;
    }



    public String getVchType() {
        return vchType;
    }



    public void setVchType(String vchType) {
        this.vchType = vchType;
    }



    public String getPostName() {
        return postName;
    }



    public void setPostName(String postName) {
        this.postName = postName;
    }



    /**
     * Returns the live list rather than a copy, so a caller's additions or removals change this
     * model's contents.
     */
    public List<GalleryImageModel> getGalleryImage() {
        return galleryImage;
    }



    /**
     * Stores the given reference as is, with no null check or copy.
     */
    public void setGalleryImage(List<GalleryImageModel> galleryImage) {
        this.galleryImage = galleryImage;
    }
}
