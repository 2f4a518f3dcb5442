/*
 * Holds a JSON response whose node key carries a plain list of strings, along with odepoch and
 * type, which are read by their field names.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PopularSearchModel implements Serializable {

    /**
     * Empty by default, so a response lacking node gives an empty list; a JSON null replaces it
     * with null.
     */
    @Expose
    private List<String> node = new ArrayList<>();

    public List<String> getNode() {
        return node;
    }

    public void setNode(List<String> node) {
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
