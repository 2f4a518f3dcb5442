/*
 * Describes one news list entry. Gson fills the annotated fields from JSON keys such as
 * "post_title" and "NS_NewsType". A second group of fields has no @Expose: list position, item
 * type, first and last flags, story type and consumption data, and callers set these after
 * parsing. NewsModel holds a list of these entries under its "node" key. Field declarations are
 * scattered between the accessors, but Java initialises all of them before the constructor body
 * runs, so their position has no effect.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsItemModel implements Serializable {

    @SerializedName("post_content_type")
    @Expose
    private String postContentType;

    /**
     * A boxed Integer, unlike the date fields below that stay Strings, so a missing "creationdate"
     * leaves null and unboxing it would throw.
     */
    @SerializedName("creationdate")
    @Expose
    private Integer creationdate;

    @SerializedName("post_title")
    @Expose
    private String postTitle;

    @SerializedName("post_excerpt")
    @Expose
    private String postExcerpt;

    @SerializedName("category_id")
    @Expose
    private String categoryId;

    @SerializedName("category")
    @Expose
    private String category;


    @SerializedName("post_date")
    @Expose
    private String postDate;

    @SerializedName("publish_date")
    @Expose
    private String publishDate;

    @SerializedName("post_image")
    @Expose
    private String postImage;

    @SerializedName("post_thumbnail")
    @Expose
    private String postThumbnail;

    /**
     * Null when "priority" is absent; check before unboxing or comparing.
     */
    @SerializedName("priority")
    @Expose
    private Integer priority;

    @SerializedName("story_url")
    @Expose
    private String storyUrl;

    @SerializedName("post_author")
    @Expose
    private String postAuthor;

    @SerializedName("display_name")
    @Expose
    private String displayName;

    @SerializedName("post_avatar")
    @Expose
    private String postAvatar;

    @Expose
    private String ID;

    @SerializedName("NS_NewsType")
    @Expose
    private String NSNewsType;

    private int positionInList,typeOfItem;

    private String  consumptionData;

    /**
     * Defaults to an empty string, so a response without "gallery_photo_count" gives "" rather
     * than null; an explicit JSON null still overwrites it.
     */
    @SerializedName("gallery_photo_count")
    @Expose
    private String galleryPhotoCount="";

    public String getGalleryPhotoCount() {
        return galleryPhotoCount;
    }

    public void setGalleryPhotoCount(String galleryPhotoCount) {
        this.galleryPhotoCount = galleryPhotoCount;
    }

    /**
     * Only callers maintain this flag, and parsing leaves it at its false default.
     */
    public void setIsFirstItem(boolean isFirstItem) {
        this.isFirstItem = isFirstItem;
    }

    public void setIsLastItem(boolean isLastItem) {
        this.isLastItem = isLastItem;
    }

    public boolean isFirstItem() {
        return isFirstItem;
    }

    public boolean isLastItem() {
        return isLastItem;
    }

    private boolean isFirstItem=false,isLastItem=false;

    public String getStotyType() {
        return stotyType;
    }

    public void setStotyType(String stotyType) {
        this.stotyType = stotyType;
    }

    private String stotyType="";
    public String getConsumptionData() {
        return consumptionData;
    }

    public void setConsumptionData(String consumptionData) {
        this.consumptionData = consumptionData;
    }

    public int getTypeOfItem() {
        return typeOfItem;
    }

    public void setTypeOfItem(int typeOfItem) {
        this.typeOfItem = typeOfItem;
    }

    /**
     * Gson calls this explicit no-arg constructor, so the "" defaults on galleryPhotoCount and
     * stotyType are in place before any JSON values are applied.
     */
    public NewsItemModel()
    {
    }

    public String getNSNewsType() {
        return NSNewsType;
    }

    public void setNSNewsType(String NSNewsType) {
        this.NSNewsType = NSNewsType;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPostContentType() {
        return postContentType;
    }

    public void setPostContentType(String postContentType) {
        this.postContentType = postContentType;
    }

    public Integer getCreationdate() {
        return creationdate;
    }

    public void setCreationdate(Integer creationdate) {
        this.creationdate = creationdate;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public String getPostExcerpt() {
        return postExcerpt;
    }

    public void setPostExcerpt(String postExcerpt) {
        this.postExcerpt = postExcerpt;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPostDate() {
        return postDate;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getPostImage() {
        return postImage;
    }

    public void setPostImage(String postImage) {
        this.postImage = postImage;
    }

    public String getPostThumbnail() {
        return postThumbnail;
    }

    public void setPostThumbnail(String postThumbnail) {
        this.postThumbnail = postThumbnail;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getStoryUrl() {
        return storyUrl;
    }

    public void setStoryUrl(String storyUrl) {
        this.storyUrl = storyUrl;
    }

    public String getPostAuthor() {
        return postAuthor;
    }

    public void setPostAuthor(String postAuthor) {
        this.postAuthor = postAuthor;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPostAvatar() {
        return postAvatar;
    }

    public void setPostAvatar(String postAvatar) {
        this.postAvatar = postAvatar;
    }

    public int getPositionInList() {
        return positionInList;
    }

    public void setPositionInList(int positionInList) {
        this.positionInList = positionInList;
    }
}
