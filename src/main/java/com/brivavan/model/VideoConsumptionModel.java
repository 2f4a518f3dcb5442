/*
 * Wraps a JSON response listing VideoConsumptionNode entries under node, together with an Integer
 * odepoch that stays null when its key is absent.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoConsumptionModel implements Serializable {


    /**
     * Starts empty, so a missing node key yields an empty list, not null.
     */
    @Expose
    private List<VideoConsumptionNode> node = new ArrayList<>();

    public List<VideoConsumptionNode> getNode() {
        return node;
    }

    public void setNode(List<VideoConsumptionNode> node) {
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

}
