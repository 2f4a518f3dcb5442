/*
 * Holds one news story as Gson reads it from the detail JSON: each field is filled from the key
 * named in its @SerializedName, and a key absent from the JSON leaves its field null, the gallery
 * list excepted. The plain Gson in GSONParser ignores @Expose, so every field here is read. Most
 * fields have setters, but postContent, postTag, disqusUrl and galleryDetails have only getters,
 * so they keep what parsing gave them.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One story of a NewsDetailModel ("node"). post_content is the HTML put into NewsDetail.html;
 * post_name is the story URL used for sharing and like counts; post_tag goes to the comments page.
 * "gallery_details" starts empty, so a missing key gives an empty list.
 */
public class NewsDetailNode implements Serializable {

    @Expose
    private String ID;

    @SerializedName("post_title")
    @Expose
    private String postTitle;

    @SerializedName("post_excerpt")
    @Expose
    private String postExcerpt;

    @SerializedName("post_content")
    @Expose
    private String postContent;

    @SerializedName("post_name")
    @Expose
    private String postName;

    @SerializedName("post_tag")
    @Expose
    private String postTag;

    /**
     * Both dates stay as the server's text; Utils.parseDate turns "2016-03-21 10:05:00" into "Mar
     * 21, 2016" for display.
     */
    @SerializedName("post_date")
    @Expose
    private String postDate;

    @SerializedName("post_modified")
    @Expose
    private String postModified;

    @SerializedName("post_image")
    @Expose
    private String postImage;

    @SerializedName("post_thumbnail")
    @Expose
    private String postThumbnail;

    @SerializedName("display_name")
    @Expose
    private String displayName;

    @SerializedName("category")
    @Expose
    private String category;

    @SerializedName("disqus_url")
    @Expose
    private String disqusUrl;

    /**
     * The initializer runs because Gson builds the object through the implicit no-arg constructor.
     * An explicit JSON null for the key still replaces the list with null.
     */
    @SerializedName("gallery_details")
    @Expose
    private List<GalleryImageModel> galleryDetails = new ArrayList<GalleryImageModel>();

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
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

    public String getPostContent() {
        return postContent;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getPostTag() {
        return postTag;
    }

    public String getPostDate() {
        return postDate;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    public String getPostModified() {
        return postModified;
    }

    public void setPostModified(String postModified) {
        this.postModified = postModified;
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

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDisqusUrl() {
        return disqusUrl;
    }

    /**
     * Returns this same list, not a copy, so a caller that adds to or clears it changes the node.
     */
    public List<GalleryImageModel> getGalleryDetails() {
        return galleryDetails;
    }
}
