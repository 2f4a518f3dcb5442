/*
 * Gson maps a row's name, value and icon string, all as text. Getters only; missing keys stay
 * null.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One specification row of a CompareDetail group.
 */
public class Detail implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("logo")
    @Expose
    private String logo;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getLogo() {
        return logo;
    }
}
