/*
 * One middle sticky ad entry: the section it belongs to, a position, the ad code, a repeat
 * multiplier and an active flag, all strings copied from the JSON.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DfpMiddleStickyNode implements Serializable {
    /**
     * The field keeps the JSON spelling adcode_section, while its accessors are getSection and
     * setSection. Gson goes by the field and its annotation, so renaming the accessors does not
     * change parsing.
     */
    @SerializedName("adcode_section")
    @Expose
    private String adcode_section;

    /**
     * Position and the multiplier are strings, so any numeric use needs parsing by the caller.
     */
    @SerializedName("position")
    @Expose
    private String position;

    @SerializedName("adcode")
    @Expose
    private String adcode;

    @SerializedName("ad_repeat_multiplyer")
    @Expose
    private String adRepeatMultiplyer;

    @SerializedName("active_flag")
    @Expose
    private String activeFlag;

    public String getSection() {
        return adcode_section;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getPosition() {
        return position;
    }

    public String getAdRepeatMultiplyer() {
        return adRepeatMultiplyer;
    }

    public String getActiveFlag() {
        return activeFlag;
    }

    public void setSection(String adcode_section) {
        this.adcode_section = adcode_section;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setAdRepeatMultiplyer(String adRepeatMultiplyer) {
        this.adRepeatMultiplyer = adRepeatMultiplyer;
    }

    public void setActiveFlag(String activeFlag) {
        this.activeFlag = activeFlag;
    }
}
