package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Pojo class to hold Video News detail
 * 
 * @Container VideoModel
 * @see Serializable
 */
public class VideoItemModel implements Serializable {

	@Expose
	@SerializedName("video_id")
	private String videoId;
	@Expose
	@SerializedName("video_title")
	private String videoTitle;
	@Expose
	@SerializedName("video_content")
	private String videoContent;
	@Expose
	@SerializedName("video_image")
	private VideoImage videoImage;
	@Expose
	@SerializedName("video_published")
	private String videoPublished;
	@Expose
	@SerializedName("video_author")
	private String videoAuthor;
	@Expose
	@SerializedName("video_url")
	private String videoUrl;
	@Expose
	@SerializedName("consumption_url")
	private String consumptionUrl;
	@Expose
	@SerializedName("view_count_url")
	private String viewCountUrl;
	@Expose
	@SerializedName("disqus_url")
	private String disqusUrl;
	
	private String storyType = "";

	public String getDisqusUrl() {
		return disqusUrl;
	}

	public void setDisqusUrl(String disqusUrl) {
		this.disqusUrl = disqusUrl;
	}

	/**
	 * 
	 * @return The videoId
	 */
	public String getVideoId() {
		return videoId;
	}

	/**
	 * 
	 * @param videoId
	 *            The video_id
	 */
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	/**
	 * 
	 * @return The videoTitle
	 */
	public String getVideoTitle() {
		return videoTitle;
	}

	/**
	 * 
	 * @param videoTitle
	 *            The video_title
	 */
	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	/**
	 * 
	 * @return The videoContent
	 */
	public String getVideoContent() {
		return videoContent;
	}

	/**
	 * 
	 * @param videoContent
	 *            The video_content
	 */
	public void setVideoContent(String videoContent) {
		this.videoContent = videoContent;
	}

	/**
	 * 
	 * @return The videoImage
	 */
	public VideoImage getVideoImage() {
		return videoImage;
	}

	/**
	 * 
	 * @param videoImage
	 *            The video_image
	 */
	public void setVideoImage(VideoImage videoImage) {
		this.videoImage = videoImage;
	}

	/**
	 * 
	 * @return The videoPublished
	 */
	public String getVideoPublished() {
		return videoPublished;
	}

	/**
	 * 
	 * @param videoPublished
	 *            The video_published
	 */
	public void setVideoPublished(String videoPublished) {
		this.videoPublished = videoPublished;
	}

	/**
	 * 
	 * @return The videoAuthor
	 */
	public String getVideoAuthor() {
		return videoAuthor;
	}

	/**
	 * 
	 * @param videoAuthor
	 *            The video_author
	 */
	public void setVideoAuthor(String videoAuthor) {
		this.videoAuthor = videoAuthor;
	}

	/**
	 * 
	 * @return The videoUrl
	 */
	public String getVideoUrl() {
		return videoUrl;
	}

	/**
	 * 
	 * @param videoUrl
	 *            The video_url
	 */
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	/**
	 * 
	 * @return The consumptionUrl
	 */
	public String getConsumptionUrl() {
		return consumptionUrl;
	}

	/**
	 * 
	 * @param consumptionUrl
	 *            The consumption_url
	 */
	public void setConsumptionUrl(String consumptionUrl) {
		this.consumptionUrl = consumptionUrl;
	}

	/**
	 * 
	 * @return The viewCountUrl
	 */
	public String getViewCountUrl() {
		return viewCountUrl;
	}

	/**
	 * 
	 * @param viewCountUrl
	 *            The view_count_url
	 */
	public void setViewCountUrl(String viewCountUrl) {
		this.viewCountUrl = viewCountUrl;
	}
	
	/**
	 * set the story type
	 * @param newsType
	 */
	public void setStoryType(String newsType){
		this.storyType = newsType;
	}
	
	/**
	 * get the story type
	 * @return
	 */
	public String getStotyType(){
		// Returns the value given to setStoryType, or "" on an item where it was never set.
		return storyType ;
	}

}
