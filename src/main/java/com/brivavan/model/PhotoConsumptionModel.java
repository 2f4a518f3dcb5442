/*
 * Wraps a photo gallery response. The "node" array is parsed into GalleryItemModel entries, each
 * of which carries its own image list. Beside them sit an epoch value, a crontab string and the
 * server's date and time strings.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoConsumptionModel implements Serializable {
    /**
     * Boxed, so null when "odepoch" is absent.
     */
    @SerializedName("odepoch")
    @Expose
    private Integer odepoch;

    /**
     * Empty by default, so a response without "node" still yields a list; an explicit JSON null or
     * setNode(null) makes it null.
     */
    @SerializedName("node")
    @Expose
    private List<GalleryItemModel> node = new ArrayList<GalleryItemModel>();


    @SerializedName("crontab")
    @Expose
    private String crontab;

    @SerializedName("today_date")
    @Expose
    private String todayDate;

    @SerializedName("today_time")
    @Expose
    private String todayTime;

    public List<GalleryItemModel> getNode() {
        return node;
    }

    public void setNode(List<GalleryItemModel> node) {
        this.node = node;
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

    public Integer getOdepoch() {
        return odepoch;
    }

    public void setOdepoch(Integer odepoch) {
        this.odepoch = odepoch;
    }

    public String getCrontab() {
        return crontab;
    }

    public void setCrontab(String crontab) {
        this.crontab = crontab;
    }
}
