/*
 * Wraps a JSON response with logo and make_name strings and a list of SelectedCarItemModel entries
 * under node, plus odepoch and type, which are read by field name.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectedCarModel implements Serializable {

    @SerializedName("logo")
    @Expose
    private String logo;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    @SerializedName("make_name")
    @Expose
    private String makeName;

    public String getMakeName() {
        return makeName;
    }

    public void setMakeName(String makeName) {
        this.makeName = makeName;
    }

    /**
     * Empty by default, so a response without node gives an empty list; a JSON null or
     * setNode(null) still makes it null.
     */
    @SerializedName("node")
    @Expose
    private List<SelectedCarItemModel> node = new ArrayList<>();

    public List<SelectedCarItemModel> getNode() {
        return node;
    }

    public void setNode(List<SelectedCarItemModel> node) {
        this.node = node;
    }

    @Expose
    private Integer odepoch;

    public Integer getOdepoch() {
        return odepoch;
    }

    public void setOdepoch(Integer odepoch) {
        this.odepoch = odepoch;
    }

    @Expose
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
