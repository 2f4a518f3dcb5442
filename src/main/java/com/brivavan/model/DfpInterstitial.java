/*
 * Holds the interstitial ad settings: two integer values read from PV and showAfterDay, the ad
 * code, an active flag and a repeat multiplier.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DfpInterstitial implements Serializable {
    /**
     * These are Integer wrappers rather than int, so a missing key reads as null. Callers must
     * check for null before unboxing, or they get a NullPointerException.
     */
    @SerializedName("PV")
    @Expose
    private Integer PV;

    @SerializedName("showAfterDay")
    @Expose
    private Integer showAfterDay;

    @SerializedName("active_flag")
    @Expose
    private String activeFlag;

    @SerializedName("adcode")
    @Expose
    private String adcode;

    /**
     * Read from ad_repeat_multiplyer as a string even though it names a multiplier, so callers
     * parse it themselves.
     */
    @SerializedName("ad_repeat_multiplyer")
    @Expose
    private String repeatMultiplyer;


    public String getRepeatMultiplyer() {
        return repeatMultiplyer;
    }

    public void setRepeatMultiplyer(String repeatMultiplyer) {
        this.repeatMultiplyer = repeatMultiplyer;
    }

    public Integer getPV() {
        return PV;
    }

    public Integer getShowAfterDay() {
        return showAfterDay;
    }

    public String getActiveFlag() {
        return activeFlag;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setPV(Integer PV) {
        this.PV = PV;
    }

    public void setShowAfterDay(Integer showAfterDay) {
        this.showAfterDay = showAfterDay;
    }

    public void setActiveFlag(String activeFlag) {
        this.activeFlag = activeFlag;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }


}
