/*
 * Carries display settings that Gson fills from the keys "PV", "showdayafter" and "status", which
 * match the field names exactly because no @SerializedName is given. It also holds one int that is
 * set only locally.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Interstitial implements Serializable {

    @Expose
    private String PV;

    @Expose
    private String showdayafter;

    @Expose
    private String status;

    private int showAfter = -1;

    public String getPV() {
        return PV;
    }

    public void setPV(String PV) {
        this.PV = PV;
    }

    public String getShowdayafter() {
        return showdayafter;
    }

    public void setShowdayafter(String showdayafter) {
        this.showdayafter = showdayafter;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getShowAfter() {
        return showAfter;
    }

    public void setShowAfter(int showAfter) {
        this.showAfter = showAfter;
    }
}
