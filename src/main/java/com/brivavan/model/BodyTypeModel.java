package com.brivavan.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson mapping whose JSON keys equal the field names, so renaming a field changes the key it
 * reads.
 */
public class BodyTypeModel implements Serializable {

    /**
     * Empty by default when "node" is absent; an explicit JSON null leaves it null.
     */
    @Expose
    private List<BodyTypeItemModel> node = new ArrayList<BodyTypeItemModel>();
    @Expose
    private String msg;
    @Expose
    private Integer odepoch;
    @Expose
    private String type;

    /**
     * @return The node
     */
    public List<BodyTypeItemModel> getNode() {
        return node;
    }

    /**
     * @param node The node
     */
    public void setNode(List<BodyTypeItemModel> node) {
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
