/*
 * Wraps the ComparePopularItemModel entries found under the JSON key node, plus a type string.
 * storyType starts empty and is set only by callers.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComparePopularModel implements Serializable {

	@Expose
	@SerializedName("node")
	private List<ComparePopularItemModel> popularItemList = new ArrayList<ComparePopularItemModel>();
	@Expose
	private String type;

	private String storyType = "";

	public List<ComparePopularItemModel> getPopularItemList() {
		return popularItemList;
	}

	/**
	 * This setter is named after the JSON key, while the matching getter is getPopularItemList;
	 * both act on the same field.
	 */
	public void setNode(List<ComparePopularItemModel> popularItemList) {
		this.popularItemList = popularItemList;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setStoryType(String storyType) {
		this.storyType = storyType;
	}

	public String getStoryType() {
		return storyType;
	}
}
