/*
 * Groups the two lists of a comparison response: compare_data parsed into CompareResultItemModel
 * entries and compare_news_list parsed into NewsItemModel entries. Both start empty, so absent
 * keys yield empty lists.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompareResultNode implements Serializable {

	@Expose
	@SerializedName("compare_data")
	private List<CompareResultItemModel> compareResultItemList = new ArrayList<CompareResultItemModel>();
	@Expose
	@SerializedName("compare_news_list")
	private List<NewsItemModel> newsItemList = new ArrayList<NewsItemModel>();

	/**
	 * Returns the live list, so changes made by the caller show up in this node.
	 */
	public List<CompareResultItemModel> getCompareResultItemList() {
		return compareResultItemList;
	}

	public void setCompareResultItemList(
			List<CompareResultItemModel> compareResultItemList) {
		this.compareResultItemList = compareResultItemList;
	}

	public List<NewsItemModel> getNewsItemList() {
		return newsItemList;
	}

	public void setNewsItemList(List<NewsItemModel> newsItemList) {
		this.newsItemList = newsItemList;
	}

}
