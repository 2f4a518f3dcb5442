/*
 * Wraps a paged news list response: NewsItemModel entries from the "node" array, together with
 * paging counts, an epoch value and the server's date and time strings. Unlike the other JSON
 * wrappers shown here, it does not implement Serializable.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NewsModel {

    /**
     * Gson uses this constructor, so newsItemList is an empty list rather than null when "node" is
     * missing; a JSON null still replaces it.
     */
    public NewsModel() {
        newsItemList = new ArrayList<NewsItemModel>();
    }

    @Expose
    private Integer odepoch;
    @Expose
    private String lenght;
    @Expose
    private String crontab;
    @Expose
    private String msg;

    /**
     * The paging values are boxed Integers and stay null when absent, so callers comparing
     * pagecount with totalPage must check for null first.
     */
    @Expose
    private Integer pagelimit;

    @Expose
    private Integer pagecount;

    /**
     * Read from "total_page", whereas NotificationHubResponseModel binds "totalpage".
     */
    @SerializedName("total_page")
    @Expose
    private Integer totalPage;

    @SerializedName("today_date")
    @Expose
    private String todayDate;

    @SerializedName("today_time")
    @Expose
    private String todayTime;

    @SerializedName("node")
    @Expose
    private List<NewsItemModel> newsItemList;

    public List<NewsItemModel> getNewsItemList() {
        return newsItemList;
    }

    public void setNewsItemList(List<NewsItemModel> newsItemList) {
        this.newsItemList = newsItemList;
    }

    public String getTodayDate() {
        return todayDate;
    }

    public void setTodayDate(String todayDate) {
        this.todayDate = todayDate;
    }

    public String getTodayTime() {
        return todayTime;
    }

    public void setTodayTime(String todayTime) {
        this.todayTime = todayTime;
    }

    /**
     * The getEpoch/setEpoch pair reads and writes the odepoch field, so the JSON key stays
     * "odepoch" while callers use the Epoch names.
     */
    public Integer getEpoch() {
        return odepoch;
    }

    public void setEpoch(Integer odepoch) {
        this.odepoch = odepoch;
    }

    public Integer getPagelimit() {
        return pagelimit;
    }

    public void setPagelimit(Integer pagelimit) {
        this.pagelimit = pagelimit;
    }

    public Integer getPagecount() {
        return pagecount;
    }

    public void setPagecount(Integer pagecount) {
        this.pagecount = pagecount;
    }

    public Integer getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }


    public String getLenght() {
        return lenght;
    }

    public void setLenght(String lenght) {
        this.lenght = lenght;
    }

    public String getCrontab() {
        return crontab;
    }

    public void setCrontab(String crontab) {
        this.crontab = crontab;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
