/*
 * Gson maps the name and two icon strings of one body type. The class has getters only, and any
 * missing key leaves its field null.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One body type of the Cars & Bikes filter (BodyTypeModel "node").
 */
public class BodyTypeItemModel implements Serializable {

    @SerializedName("type_name")
    @Expose
    private String typeName;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("selected_logo")
    @Expose
    private String selectedLogo;

    public String getTypeName() {
        return typeName;
    }

    public String getLogo() {
        return logo;
    }

    public String getSelectedLogo() {
        return selectedLogo;
    }
}
