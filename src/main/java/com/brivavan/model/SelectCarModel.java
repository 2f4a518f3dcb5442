/*
 * Wraps a JSON response listing SelectCarItemModel entries under node, with msg, odepoch and type
 * taken from keys equal to their field names. None of them has @SerializedName, so renaming a
 * field renames its key.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectCarModel implements Serializable {


    /**
     * An empty list by default, so a missing node key yields an empty list rather than null.
     */
    @Expose
    private List<SelectCarItemModel> node = new ArrayList<>();

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Expose
    private String msg;


    public List<SelectCarItemModel> getNode() {
        return node;
    }

    public void setNode(List<SelectCarItemModel> node) {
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
