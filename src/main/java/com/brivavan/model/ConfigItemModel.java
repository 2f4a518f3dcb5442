/*
 * Holds configuration parsed by Gson: a nested Interstitial object and two strings read from the
 * dfp_banner and dfp_interstitial keys. The class only stores and returns these values.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConfigItemModel implements Serializable {

    @Expose
    private Interstitial intersitial;
    @Expose
    @SerializedName("dfp_banner")
    private String dfpBanner;
    @Expose
    @SerializedName("dfp_interstitial")
    private String dfpInterstitial;

    public Interstitial getIntersitial() {
        return intersitial;
    }

    public void setIntersitial(Interstitial intersitial) {
        this.intersitial = intersitial;
    }

    /**
     * @return The dfpBanner
     */
    public String getDfpBanner() {
        return dfpBanner;
    }

    /**
     * @param dfpBanner The dfp_banner
     */
    public void setDfpBanner(String dfpBanner) {
        this.dfpBanner = dfpBanner;
    }

    /**
     * @return The dfpInterstitial
     */
    public String getDfpInterstitial() {
        return dfpInterstitial;
    }

    /**
     * @param dfpInterstitial The dfp_interstitial
     */
    public void setDfpInterstitial(String dfpInterstitial) {
        this.dfpInterstitial = dfpInterstitial;
    }

}
