/*
 * Holds one JSON object: a message, a title, a link in updateurl, Integer counters, a Float
 * version and an Integer under update_critical. All fields are declared first and then reached
 * through plain getters and setters, with no other logic. Unlike RateApp and ShareApp, it has no
 * status key.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateVersion implements Serializable {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("updateurl")
    @Expose
    private String updateurl;
    /**
     * PV, remindAfter and stopRemindAfterCancel are boxed, so any key absent from the response
     * reads back as null, and unboxing it throws NullPointerException.
     */
    @SerializedName("PV")
    @Expose
    private Integer PV;
    @SerializedName("remindAfter")
    @Expose
    private Integer remindAfter;
    @SerializedName("stopRemindAfterCancel")
    @Expose
    private Integer stopRemindAfterCancel;
    /**
     * As a Float, 1.10 and 1.1 become equal, so comparisons against this value are decimal.
     */
    @SerializedName("currentVersion")
    @Expose
    private Float currentVersion;
    /**
     * The only key here spelled differently from its field: JSON update_critical maps to
     * updateCritical. A change to the JSON key needs this annotation changed, not the field.
     */
    @SerializedName("update_critical")
    @Expose
    private Integer updateCritical;

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public Integer getPV() {
        return PV;
    }

    public Integer getRemindAfter() {
        return remindAfter;
    }

    public Integer getStopRemindAfterCancel() {
        return stopRemindAfterCancel;
    }

    public Float getCurrentVersion() {
        return currentVersion;
    }

    public Integer getUpdateCritical() {
        return updateCritical;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public void setPV(Integer PV) {
        this.PV = PV;
    }

    public void setRemindAfter(Integer remindAfter) {
        this.remindAfter = remindAfter;
    }

    public void setStopRemindAfterCancel(Integer stopRemindAfterCancel) {
        this.stopRemindAfterCancel = stopRemindAfterCancel;
    }

    public void setCurrentVersion(Float currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setUpdateCritical(Integer updateCritical) {
        this.updateCritical = updateCritical;
    }
}
