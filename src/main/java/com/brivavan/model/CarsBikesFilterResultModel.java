/*
 * Holds one page of a filtered vehicle listing as Gson parses it from JSON. It carries paging
 * counters, server date and time strings, CompareResultItemModel entries in node, a list of
 * alphabet strings and popular vehicles as CompareItemDetailModel entries. Every field has
 * @Expose, so a Gson built to honor only exposed fields still reads and writes all of them.
 * @SerializedName maps snake_case keys such as total_page onto camelCase fields. There is no
 * logic: each getter returns the stored reference and each setter replaces it.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarsBikesFilterResultModel implements Serializable {

    @Expose
    private String msg;
    /**
     * The paging counters are boxed Integer, so a key missing from the JSON leaves them null, and
     * unboxing one in arithmetic throws NullPointerException; check for null first.
     */
    @Expose
    private Integer length;
    @Expose
    private Integer pagelimit;
    @Expose
    private Integer pagecount;
    @Expose
    @SerializedName("total_page")
    private Integer totalPage;
    @Expose
    private String crontab;
    @Expose
    private Integer odepoch;
    @Expose
    @SerializedName("today_date")
    private String todayDate;
    @Expose
    @SerializedName("today_time")
    private String todayTime;
    @Expose
    private List<CompareResultItemModel> node = new ArrayList<CompareResultItemModel>();
    @Expose
    private List<String> aplhabets = new ArrayList<String>();

    /**
     * Returns the live list, not a copy, so adding or removing items through it changes this
     * model.
     */
    public List<CompareResultItemModel> getNode() {
        return node;
    }

    public void setNode(List<CompareResultItemModel> node) {
        this.node = node;
    }

    public List<String> getAplhabets() {
        return aplhabets;
    }

    public void setAplhabets(List<String> aplhabets) {
        this.aplhabets = aplhabets;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * @return The todayDate
     */
    public String getTodayDate() {
        return todayDate;
    }

    /**
     * @param todayDate The today_date
     */
    public void setTodayDate(String todayDate) {
        this.todayDate = todayDate;
    }

    /**
     * @return The todayTime
     */
    public String getTodayTime() {
        return todayTime;
    }

    /**
     * @param todayTime The today_time
     */
    public void setTodayTime(String todayTime) {
        this.todayTime = todayTime;
    }

    /**
     * @return The odepoch
     */
    public Integer getOdepoch() {
        return odepoch;
    }

    /**
     * @param odepoch The odepoch
     */
    public void setOdepoch(Integer odepoch) {
        this.odepoch = odepoch;
    }

    /**
     * @return The pagelimit
     */
    public Integer getPagelimit() {
        return pagelimit;
    }

    /**
     * @param pagelimit The pagelimit
     */
    public void setPagelimit(Integer pagelimit) {
        this.pagelimit = pagelimit;
    }

    /**
     * @return The pagecount
     */
    public Integer getPagecount() {
        return pagecount;
    }

    /**
     * @param pagecount The pagecount
     */
    public void setPagecount(Integer pagecount) {
        this.pagecount = pagecount;
    }

    /**
     * @return Total page
     */
    public Integer getTotalPage() {
        return totalPage;
    }

    /**
     * @param totalPage Set the total page
     */
    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * @return The length
     */
    public Integer getLength() {
        return length;
    }

    /**
     * @param length The length
     */
    public void setLength(Integer length) {
        this.length = length;
    }

    /**
     * @return The crontab
     */
    public String getCrontab() {
        return crontab;
    }

    /**
     * @param crontab The crontab
     */
    public void setCrontab(String crontab) {
        this.crontab = crontab;
    }

    /**
     * Gson binds fields wherever they are declared in the class. Like node, this list starts empty
     * and is read from the popular_vehicles key.
     */
    @Expose
    @SerializedName("popular_vehicles")
    private List<CompareItemDetailModel> popularVehicles = new ArrayList<CompareItemDetailModel>();
    @Expose
    private String type;

    public List<CompareItemDetailModel> getPopularVehicles() {
        return popularVehicles;
    }

    public void setPopularVehicles(List<CompareItemDetailModel> popularVehicles) {
        this.popularVehicles = popularVehicles;
    }

    /**
     * @return The type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type The type
     */
    public void setType(String type) {
        this.type = type;
    }

}
