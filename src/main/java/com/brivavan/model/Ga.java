package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "ga" object of the app config (ConfigResponseModel): the Google Analytics tracking id that
 * Utils.fetchConfigData stores for GlobalApplication's tracker.
 */
public class Ga implements Serializable {

    @SerializedName("trackingId")
    @Expose
    private String trackingId;

    public String getTrackingId() {
        return trackingId;
    }
}
