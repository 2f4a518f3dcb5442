/*
 * Holds one JSON object: a status, a title, a version number, several Integer counters and a link
 * in rateurl, each bound by @SerializedName to a key equal to its field name. Its title, PV,
 * remindAfter, stopRemindAfterCancel and currentVersion keys also appear in ShareApp and
 * UpdateVersion. The three classes share no base type, so a change to one of those keys must be
 * made in each.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RateApp implements Serializable {

    /**
     * Every Integer here is boxed. A key missing from the response leaves null, and unboxing that
     * to int throws NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @SerializedName("title")
    @Expose
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @SerializedName("showAfter")
    @Expose
    private Integer showAfter;

    public Integer getShowAfter() {
        return showAfter;
    }

    public void setShowAfter(Integer showAfter) {
        this.showAfter = showAfter;
    }

    @SerializedName("PV")
    @Expose
    private Integer PV;

    public Integer getPV() {
        return PV;
    }

    public void setPV(Integer PV) {
        this.PV = PV;
    }

    /**
     * Kept as a Float, so 1.10 and 1.1 read as the same value, and any check against it is a
     * decimal comparison, not a segment-by-segment one.
     */
    @SerializedName("currentVersion")
    @Expose
    private Float currentVersion;

    public Float getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(Float currentVersion) {
        this.currentVersion = currentVersion;
    }

    @SerializedName("remindAfter")
    @Expose
    private Integer remindAfter;

    public Integer getRemindAfter() {
        return remindAfter;
    }

    public void setRemindAfter(Integer remindAfter) {
        this.remindAfter = remindAfter;
    }

    @SerializedName("stopRemindAfterCancel")
    @Expose
    private Integer stopRemindAfterCancel;

    public Integer getStopRemindAfterCancel() {
        return stopRemindAfterCancel;
    }

    public void setStopRemindAfterCancel(Integer stopRemindAfterCancel) {
        this.stopRemindAfterCancel = stopRemindAfterCancel;
    }

    @SerializedName("rateurl")
    @Expose
    private String rateurl;

    public String getRateurl() {
        return rateurl;
    }

    public void setRateurl(String rateurl) {
        this.rateurl = rateurl;
    }

}
