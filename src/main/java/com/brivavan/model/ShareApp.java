/*
 * Holds one JSON object: a status, a title, a version number, several Integer counters and a link
 * in shareurl. Each field is bound by @SerializedName to a key equal to its name and reached
 * through plain accessors. Because the annotations fix the keys, renaming a Java field does not
 * change what Gson reads.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareApp implements Serializable {

    /**
     * A missing status key leaves null rather than 0, so callers must null-check before unboxing.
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

    /**
     * Float parsing makes 2.10 and 2.1 equal, so versions held here compare as decimals.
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

    /**
     * PV, remindAfter and stopRemindAfterCancel are boxed as well, so each reads back as null when
     * its key is absent.
     */
    @SerializedName("PV")
    @Expose
    private Integer PV;

    public Integer getPV() {
        return PV;
    }

    public void setPV(Integer PV) {
        this.PV = PV;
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

    @SerializedName("shareurl")
    @Expose
    private String shareurl;

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

}
