package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A make in the SELECT CAR / brand lists. model_list_url lists that make's models; make_name is
 * the value sent in the brand filter.
 */
public class SelectCarItemModel implements Serializable {

    @SerializedName("make_name")
    @Expose
    private String makeName;

    @SerializedName("logo")
    @Expose
    private String logo;

    @SerializedName("model_list_url")
    @Expose
    private String modelListUrl;

    public String getMakeName() {
        return makeName;
    }

    public String getLogo() {
        return logo;
    }

    public String getModelListUrl() {
        return modelListUrl;
    }
}
