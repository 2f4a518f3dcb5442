package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AuthorModel implements Serializable {
    @Expose
    @SerializedName("author_details")
    private AuthorDetailModel authorDetails;

    /**
     * Starts as an empty list, so a response with no "node" key still yields an empty list. An
     * explicit JSON null replaces it with null.
     */
    @Expose
    private List<ESpeakPostModel> node = new ArrayList<>();

    /**
     * Boxed numbers stay null when their key is absent, so unboxing odepoch, pagelimit, pagecount
     * or totalPage to int throws NullPointerException.
     */
    @Expose
    private Integer odepoch;
    @Expose
    @SerializedName("today_date")
    private String todayDate;
    @Expose
    @SerializedName("today_time")
    private String todayTime;
    @Expose
    private String epoch;
    @Expose
    private Integer pagelimit;
    @Expose
    private Integer pagecount;
    @Expose
    @SerializedName("total_page")
    private Integer totalPage;
    @Expose
    private String lenght;
    @Expose
    private String crontab;
    @Expose
    private String type;

    /**
     * @return The authorDetails
     */
    public AuthorDetailModel getAuthorDetails() {
        return authorDetails;
    }

    /**
     * @param authorDetails The author_details
     */
    public void setAuthorDetails(AuthorDetailModel authorDetails) {
        this.authorDetails = authorDetails;
    }

    /**
     * @return The node
     */
    public List<ESpeakPostModel> getNode() {
        // Returns the stored list itself, so changes made by the caller alter this model.
        return node;
    }

    /**
     * @param node The node
     */
    public void setNode(List<ESpeakPostModel> node) {
        this.node = node;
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
     * @return The epoch
     */
    public String getEpoch() {
        return epoch;
    }

    /**
     * @param epoch The epoch
     */
    public void setEpoch(String epoch) {
        this.epoch = epoch;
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
     * @return The totalPage
     */
    public Integer getTotalPage() {
        return totalPage;
    }

    /**
     * @param totalPage The total_page
     */
    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * @return The lenght
     */
    public String getLenght() {
        return lenght;
    }

    /**
     * @param lenght The lenght
     */
    public void setLenght(String lenght) {
        this.lenght = lenght;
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
