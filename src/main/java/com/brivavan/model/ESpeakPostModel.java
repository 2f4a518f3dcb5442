/*
 * Holds one post as parsed from the server: its id, title, author, dates, excerpt, name, story
 * link, image and thumbnail, all as raw strings. Three more fields, story type, position in list
 * and consumption, have no JSON annotation and are set by callers through their setters after
 * parsing. Nothing is derived or checked; getters return exactly what was stored.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ESpeakPostModel implements Serializable {

    @Expose
    private String ID;
    @SerializedName("post_title")
    @Expose
    private String postTitle;
    @SerializedName("post_author")
    @Expose
    private String postAuthor;
    /**
     * Both dates stay strings in whatever format the server sends; nothing parses or compares them
     * here.
     */
    @SerializedName("post_date")
    @Expose
    private String postDate;
    @SerializedName("post_modified")
    @Expose
    private String postModified;
    @SerializedName("post_excerpt")
    @Expose
    private String postExcerpt;
    @SerializedName("post_name")
    @Expose
    private String postName;
    @SerializedName("story_url")
    @Expose
    private String storyUrl;
    /**
     * Image and thumbnail come from separate keys, and either may be null on its own when the JSON
     * omits it.
     */
    @SerializedName("post_image")
    @Expose
    private String postImage;

    @SerializedName("post_thumbnail")
    @Expose
    private String postThumbnail;

    private String storyType;

    /**
     * A primitive int, so it reads 0 until setPositionInList is called, which looks the same as a
     * real first position.
     */
    private int positionInList;

    /**
     * Package-private and unannotated, so classes in the same package can assign it directly as
     * well as through setConsumption.
     */
    String consumption;

    public String getConsumption() {
        return consumption;
    }

    public void setConsumption(String consumption) {
        this.consumption = consumption;
    }

    /**
     * @return The ID
     */
    public String getID() {
        return ID;
    }

    /**
     * @param ID The ID
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * @return The postTitle
     */
    public String getPostTitle() {
        return postTitle;
    }

    /**
     * @param postTitle The post_title
     */
    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    /**
     * @return The postAuthor
     */
    public String getPostAuthor() {
        return postAuthor;
    }

    /**
     * @param postAuthor The post_author
     */
    public void setPostAuthor(String postAuthor) {
        this.postAuthor = postAuthor;
    }

    /**
     * @return The postDate
     */
    public String getPostDate() {
        return postDate;
    }

    /**
     * @param postDate The post_date
     */
    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    /**
     * @return The postModified
     */
    public String getPostModified() {
        return postModified;
    }

    /**
     * @param postModified The post_modified
     */
    public void setPostModified(String postModified) {
        this.postModified = postModified;
    }

    /**
     * @return The postExcerpt
     */
    public String getPostExcerpt() {
        return postExcerpt;
    }

    /**
     * @param postExcerpt The post_excerpt
     */
    public void setPostExcerpt(String postExcerpt) {
        this.postExcerpt = postExcerpt;
    }

    /**
     * @return The postName
     */
    public String getPostName() {
        return postName;
    }

    /**
     * @param postName The post_name
     */
    public void setPostName(String postName) {
        this.postName = postName;
    }

    /**
     * @return The storyUrl
     */
    public String getStoryUrl() {
        return storyUrl;
    }

    /**
     * @param storyUrl The story_url
     */
    public void setStoryUrl(String storyUrl) {
        this.storyUrl = storyUrl;
    }

    /**
     * @return The postImage
     */
    public String getPostImage() {
        return postImage;
    }

    /**
     * @param postImage The post_image
     */
    public void setPostImage(String postImage) {
        this.postImage = postImage;
    }


    /**
     * @return The postThumbnail
     */
    public String getPostThumbnail() {
        return postThumbnail;
    }

    /**
     * @param postThumbnail The post_thumbnail
     */
    public void setPostThumbnail(String postThumbnail) {
        this.postThumbnail = postThumbnail;
    }


    public void setStoryType(String storyType) {
        this.storyType = storyType;
    }

    public String getStoryType() {
        return storyType;
    }


    public void setPositionInList(int positionInList) {
        this.positionInList = positionInList;
    }

    public int getPositionInList() {
        return positionInList;
    }
}
