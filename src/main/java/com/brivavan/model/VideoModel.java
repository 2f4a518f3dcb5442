package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Custom pojo class to get video data from server
 * 
 * @see Serializable
 */
public class VideoModel implements Serializable {

	/**
	 * Starts as an empty list, so a model whose JSON has no "node" key still returns a list rather
	 * than null. An explicit null in the JSON, or passed to setVideoItemList, still leaves null.
	 */
	@SerializedName("node")
	@Expose
	private List<VideoItemModel> videoItemList = new ArrayList<VideoItemModel>();
	@SerializedName("today_date")
	@Expose
	private String todayDate;
	@SerializedName("today_time")
	@Expose
	private String todayTime;
	@Expose
	private Integer odepoch;
	@Expose
	private Integer pagelimit;
	@Expose
	private Integer pagecount;
	@SerializedName("total_page")
	@Expose
	private Integer totalPage;
	@Expose
	private String length;
	@Expose
	private String crontab;
	@Expose
	private String type;
	@Expose
	private String msg;

	/**
	 * 
	 * @return The videoItemList
	 */
	public List<VideoItemModel> getVideoItemList() {
		// Returns the stored list itself, so edits by the caller change this model.
		return videoItemList;
	}

	/**
	 * 
	 * @param videoItemList
	 *            The VideoItemModel
	 */
	public void setVideoItemList(List<VideoItemModel> videoItemList) {
		// Keeps the caller's list by reference; it is not copied.
		this.videoItemList = videoItemList;
	}

	/**
	 * 
	 * @return The todayDate
	 */
	public String getTodayDate() {
		return todayDate;
	}

	/**
	 * 
	 * @param todayDate
	 *            The today_date
	 */
	public void setTodayDate(String todayDate) {
		this.todayDate = todayDate;
	}

	/**
	 * 
	 * @return The todayTime
	 */
	public String getTodayTime() {
		return todayTime;
	}

	/**
	 * 
	 * @param todayTime
	 *            The today_time
	 */
	public void setTodayTime(String todayTime) {
		this.todayTime = todayTime;
	}

	/**
	 * 
	 * @return The odepoch
	 */
	public Integer getOdepoch() {
		return odepoch;
	}

	/**
	 * 
	 * @param odepoch
	 *            The odepoch
	 */
	public void setOdepoch(Integer odepoch) {
		this.odepoch = odepoch;
	}

	/**
	 * 
	 * @return The pagelimit
	 */
	public Integer getPagelimit() {
		return pagelimit;
	}

	/**
	 * 
	 * @param pagelimit
	 *            The pagelimit
	 */
	public void setPagelimit(Integer pagelimit) {
		this.pagelimit = pagelimit;
	}

	/**
	 * 
	 * @return The pagecount
	 */
	public Integer getPagecount() {
		return pagecount;
	}

	/**
	 * 
	 * @param pagecount
	 *            The pagecount
	 */
	public void setPagecount(Integer pagecount) {
		this.pagecount = pagecount;
	}

	/**
	 * 
	 * @return The totalPage
	 */
	public Integer getTotalPage() {
		return totalPage;
	}

	/**
	 * 
	 * @param totalPage
	 *            The total_page
	 */
	public void setTotalPage(Integer totalPage) {
		this.totalPage = totalPage;
	}

	/**
	 * 
	 * @return The length
	 */
	public String getLength() {
		return length;
	}

	/**
	 * 
	 * @param length
	 *            The length
	 */
	public void setLength(String length) {
		this.length = length;
	}

	/**
	 * 
	 * @return The crontab
	 */
	public String getCrontab() {
		return crontab;
	}

	/**
	 * 
	 * @param crontab
	 *            The crontab
	 */
	public void setCrontab(String crontab) {
		this.crontab = crontab;
	}

	/**
	 * 
	 * @return The type
	 */
	public String getType() {
		return type;
	}

	/**
	 * 
	 * @param type
	 *            The type
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 
	 * @return The msg
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * 
	 * @param msg
	 *            The msg
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}

}
