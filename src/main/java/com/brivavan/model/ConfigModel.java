package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Response root of the ad config read by NewsActivity; the Android settings sit in "android".
 */
public class ConfigModel implements Serializable {

    @SerializedName("android")
    @Expose
    private ConfigItemModel android;

    public ConfigItemModel getAndroid() {
        return android;
    }
}
