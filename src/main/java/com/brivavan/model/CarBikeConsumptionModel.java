package com.brivavan.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson wrapper for a list of vehicle entries. The keys equal the field names, so renaming a field
 * changes what it reads.
 */
public class CarBikeConsumptionModel implements Serializable {

    /**
     * Empty when "node" is absent; an explicit JSON null or setNode(null) leaves it null.
     */
    @Expose
    private List<CarBikeConsumptionItem> node = new ArrayList<CarBikeConsumptionItem>();
    @Expose
    private String msg;
    @Expose
    private Integer odepoch;
    @Expose
    private String type;

    /**
     * @return The node
     */
    public List<CarBikeConsumptionItem> getNode() {
        return node;
    }

    /**
     * @param node The node
     */
    public void setNode( List<CarBikeConsumptionItem> node) {
        this.node = node;
    }

    /**
     * @return The msg
     */
    public String getMsg() {
        return msg;
    }

    /**
     * @param msg The msg
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * @return The odepoch
     */
    public Integer getOdepoch() {
        return odepoch;
    }

    /**
     * @param odepoch The odepoch
     */
    public void setOdepoch(Integer odepoch) {
        this.odepoch = odepoch;
    }

    /**
     * @return The type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type The type
     */
    public void setType(String type) {
        this.type = type;
    }

}
