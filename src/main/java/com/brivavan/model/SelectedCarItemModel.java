/*
 * Holds one model of a make as Gson reads it, each field from its @SerializedName key and null
 * when the key is absent; only image has a setter, so it alone can be replaced after parsing.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A model of the chosen make; variant_list_url lists its variants.
 */
public class SelectedCarItemModel implements Serializable {

    @SerializedName("model_name")
    @Expose
    private String modelName;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("variant_list_url")
    @Expose
    private String variantListUrl;

    public String getModelName() {
        return modelName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVariantListUrl() {
        return variantListUrl;
    }
}
