/*
 * Describes one consumption ad slot parsed from an element of the dfp_consumption array: its
 * position, ad code and active flag, all kept as raw strings.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DFpConsumption implements Serializable{

    @SerializedName("adcode_postion")
    @Expose
    private String adcode_postion;

    @SerializedName("adcode")
    @Expose
    private String adcode;

    /**
     * The active flag stays a string, so callers compare its text themselves. A missing key leaves
     * it null.
     */
    @SerializedName("active_flag")
    @Expose
    private String activeFlag;

    public String getAdcode_postion() {
        return adcode_postion;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getActiveFlag() {
        return activeFlag;
    }

    public void setAdcode_postion(String adcode_postion) {
        this.adcode_postion = adcode_postion;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setActiveFlag(String activeFlag) {
        this.activeFlag = activeFlag;
    }
}
