/*
 * Wraps one JSON response that holds a list of PhotoItemModel entries under the key node, plus
 * response-level dates, counts, a type and a message. Gson fills it, and callers read the list and
 * values through the getters. Numeric values are boxed Integers, so any key absent from the
 * response leaves null, and unboxing that to int throws NullPointerException.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoModel implements Serializable {

    /**
     * todayDate and todayTime are kept as raw strings; nothing in this class parses them.
     */
    @SerializedName("today_date")
    @Expose
    private String todayDate;

    public List<PhotoItemModel> getPhotoItemList() {
        return photoItemList;
    }

    public void setPhotoItemList(List<PhotoItemModel> photoItemList) {
        this.photoItemList = photoItemList;
    }

    /**
     * Starts as an empty list, so a response without node yields an empty list rather than null.
     * An explicit JSON null, or setPhotoItemList(null), still leaves it null.
     */
    @SerializedName("node")
    @Expose
    private List<PhotoItemModel> photoItemList = new ArrayList<>();


    public String getTodayDate() {
        return todayDate;
    }

    public void setTodayDate(String todayDate) {
        this.todayDate = todayDate;
    }

    @SerializedName("today_time")
    @Expose
    private String todayTime;

    public String getTodayTime() {
        return todayTime;
    }

    public void setTodayTime(String todayTime) {
        this.todayTime = todayTime;
    }

    @Expose
    private Integer odepoch;

    public Integer getOdepoch() {
        return odepoch;
    }

    public void setOdepoch(Integer odepoch) {
        this.odepoch = odepoch;
    }

    @Expose
    private Integer pagelimit;

    public Integer getPagelimit() {
        return pagelimit;
    }

    public void setPagelimit(Integer pagelimit) {
        this.pagelimit = pagelimit;
    }

    @Expose
    private Integer pagecount;

    public Integer getPagecount() {
        return pagecount;
    }

    public void setPagecount(Integer pagecount) {
        this.pagecount = pagecount;
    }

    @SerializedName("total_page")
    @Expose
    private Integer totalPage;

    public Integer getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Maps the JSON key lenght as text. It is separate from the Integer field length below, which
     * maps the key length, and no code keeps the two in step.
     */
    @Expose
    private String lenght;

    public String getLenght() {
        return lenght;
    }

    public void setLenght(String lenght) {
        this.lenght = lenght;
    }

    @Expose
    private Integer length;

    @Expose
    private String crontab;

    public String getCrontab() {
        return crontab;
    }

    public void setCrontab(String crontab) {
        this.crontab = crontab;
    }

    @Expose
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Expose
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }



}
