/*
 * Wraps a JSON response listing PriceItemModel entries under node, with msg, odepoch and type read
 * from keys equal to their field names.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PriceModel implements Serializable {

    /**
     * Empty by default, so a missing node key gives an empty list instead of null; setNode(null)
     * or a JSON null still makes it null.
     */
    @Expose
    private List<PriceItemModel> node = new ArrayList<>();

    public List<PriceItemModel> getNode() {
        return node;
    }

    public void setNode(List<PriceItemModel> node) {
        this.node = node;
    }

    @Expose
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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
