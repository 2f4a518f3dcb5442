package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "arjun_tracking" object of the app config (ConfigResponseModel): the tracking server that
 * Utils.callArjunApi sends its GET to, and whether tracking is on ("1").
 */
public class ArjunTracking implements Serializable {

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("active_flag")
    @Expose
    private String activeFlag;

    public String getUrl() {
        return url;
    }

    public String getActiveFlag() {
        return activeFlag;
    }
}
