/*
 * Wraps one fuel type list response: an odepoch integer, a message, a type string and the item
 * models parsed from the node array.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the missing serialVersionUID warning, so the JVM computes the ID from the class
 * shape, and any field change breaks reading older serialized copies.
 */
@SuppressWarnings("serial")
public class FuelTypeModel implements Serializable {


    @SerializedName("odepoch")
    @Expose
    private Integer odepoch;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Empty by default, so a response without node iterates as zero items.
     */
    @SerializedName("node")
    @Expose
    private List<FuelTypeItemModel> node = new ArrayList<FuelTypeItemModel>();


    public List<FuelTypeItemModel> getNode() {
        return node;
    }

    public void setNode(List<FuelTypeItemModel> node) {
        this.node = node;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Integer getOdepoch() {
        return odepoch;
    }

    public void setOdepoch(Integer odepoch) {
        this.odepoch = odepoch;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
