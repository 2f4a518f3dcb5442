package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The reviews response: "node" holds the ROAD TEST, FIRST DRIVE and COMPARO lists; "msg" is shown
 * when all three are empty.
 */
public class ReviewModel implements Serializable {

    @SerializedName("node")
    @Expose
    private ReviewItemsModel node;

    @SerializedName("msg")
    @Expose
    private String msg;

    public ReviewItemsModel getNode() {
        return node;
    }

    public void setNode(ReviewItemsModel node) {
        this.node = node;
    }

    public String getMsg() {
        return msg;
    }
}
