/*
 * Gson fills a model's name, its logo and its variants. node starts as an empty list, so a missing
 * key gives no variants rather than null.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Response root of a model's variant list for Compare.
 */
public class CarVariantModel implements Serializable {

    @SerializedName("model_name")
    @Expose
    private String modelName;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("node")
    @Expose
    private List<CompareItemDetailModel> node = new ArrayList<CompareItemDetailModel>();

    public String getModelName() {
        return modelName;
    }

    public String getLogo() {
        return logo;
    }

    public List<CompareItemDetailModel> getNode() {
        return node;
    }
}
