/*
 * Gson maps a group's type, two icon strings and its rows. details starts as an empty list, so a
 * group without the key still iterates safely. Getters only.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One specification group of a vehicle ("compare_details"), its rows in "details".
 */
public class CompareDetail implements Serializable {

    @SerializedName("spec_type")
    @Expose
    private String specType;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("selected_logo")
    @Expose
    private String selectedLogo;
    /**
     * getDetails returns this list itself, so changes made by a caller show up in the group.
     */
    @SerializedName("details")
    @Expose
    private List<Detail> details = new ArrayList<Detail>();

    public String getSpecType() {
        return specType;
    }

    public String getLogo() {
        return logo;
    }

    public String getSelectedLogo() {
        return selectedLogo;
    }

    public List<Detail> getDetails() {
        return details;
    }
}
