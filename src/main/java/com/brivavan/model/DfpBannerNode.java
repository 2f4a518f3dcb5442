/*
 * One banner ad entry inside a section list: the ad code, the section it belongs to and its active
 * flag, all strings taken unchanged from the JSON.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DfpBannerNode implements Serializable {

    @SerializedName("adcode")
    @Expose
    private String adcode;
    @SerializedName("adcode_section")
    @Expose
    private String adcodeSection;
    /**
     * Kept as text. No conversion to a boolean happens here, so any comparison is done by callers.
     */
    @SerializedName("active_flag")
    @Expose
    private String activeFlag;

    public String getAdcode() {
        return adcode;
    }

    public String getActiveFlag() {
        return activeFlag;
    }

    public String getAdcodeSection() {
        return adcodeSection;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setActiveFlag(String activeFlag) {
        this.activeFlag = activeFlag;
    }

    public void setAdcodeSection(String adcodeSection) {
        this.adcodeSection = adcodeSection;
    }
}
