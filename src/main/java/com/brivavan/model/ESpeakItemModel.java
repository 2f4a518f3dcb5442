/*
 * Gson fills one author's details and a nested list of posts. Unlike most of the models here,
 * several fields have setters, so code can build or change an item after parsing. posts starts as
 * an empty list, and getPosts hands out that live list.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One opinion author with posts (ESpeakModel "node"). storyType is not read from JSON; it marks an ad row.
 */
public class ESpeakItemModel implements Serializable {

    @SerializedName("post_author")
    @Expose
    private String postAuthor;
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;
    @SerializedName("photo")
    @Expose
    private String photo;
    @SerializedName("photo_thumbnail")
    @Expose
    private String photoThumbnail;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("auth_url")
    @Expose
    private String authUrl;
    @SerializedName("opinion_url")
    @Expose
    private String opinionUrl;
    /**
     * Stays an empty list when the key is missing; an explicit JSON null, or setPosts(null), makes
     * it null.
     */
    @SerializedName("posts")
    @Expose
    private List<ESpeakPostModel> posts = new ArrayList<ESpeakPostModel>();
    /**
     * Has no JSON annotations, unlike every other field here, and is read and written only through
     * its getter and setter.
     */
    private String storyType;

    public String getPostAuthor() {
        return postAuthor;
    }

    public void setPostAuthor(String postAuthor) {
        this.postAuthor = postAuthor;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhotoThumbnail() {
        return photoThumbnail;
    }

    public void setPhotoThumbnail(String photoThumbnail) {
        this.photoThumbnail = photoThumbnail;
    }

    public String getCategory() {
        return category;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public String getOpinionUrl() {
        return opinionUrl;
    }

    public List<ESpeakPostModel> getPosts() {
        return posts;
    }

    /**
     * Stores the given list itself, so later changes to that list show up in this item.
     */
    public void setPosts(List<ESpeakPostModel> posts) {
        this.posts = posts;
    }

    public String getStoryType() {
        return storyType;
    }

    public void setStoryType(String storyType) {
        this.storyType = storyType;
    }
}
