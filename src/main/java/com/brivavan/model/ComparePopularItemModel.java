/*
 * Represents one popular comparison entry from JSON: its ID, a title and a URL, and short_details,
 * a list of CompareItemDetailModel vehicles. storyType has no @Expose and starts as an empty
 * string, so it changes only through setStoryType.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComparePopularItemModel implements Serializable {

	@Expose
	private String ID;
	@Expose
	@SerializedName("compare_title")
	private String compareTitle;
	@Expose
	@SerializedName("compare_url")
	private String compareUrl;
	@Expose
	@SerializedName("short_details")
	private List<CompareItemDetailModel> shortDetails = new ArrayList<CompareItemDetailModel>();

	private String storyType = "";

	/**
	 * 
	 * @return The iD
	 */
	public String getID() {
		return ID;
	}

	/**
	 * 
	 * @param iD
	 *            The ID
	 */
	public void setID(String iD) {
		this.ID = iD;
	}

	/**
	 * 
	 * @return The compareTitle
	 */
	public String getCompareTitle() {
		return compareTitle;
	}

	/**
	 * 
	 * @param compareTitle
	 *            The compare_title
	 */
	public void setCompareTitle(String compareTitle) {
		this.compareTitle = compareTitle;
	}

	/**
	 * 
	 * @return The compareUrl
	 */
	public String getCompareUrl() {
		return compareUrl;
	}

	/**
	 * 
	 * @param compareUrl
	 *            The compare_url
	 */
	public void setCompareUrl(String compareUrl) {
		this.compareUrl = compareUrl;
	}

	/**
	 * 
	 * @return The shortDetails
	 */
	public List<CompareItemDetailModel> getShortDetails() {
		return shortDetails;
	}

	/**
	 * 
	 * @param shortDetails
	 *            The short_details
	 */
	public void setShortDetails(List<CompareItemDetailModel> shortDetails) {
		this.shortDetails = shortDetails;
	}

	/**
	 * Accepts null, which then replaces the empty-string default.
	 */
	public void setStoryType(String storyType) {
		this.storyType = storyType;
	}

	public String getStoryType() {
		return storyType;
	}

}
