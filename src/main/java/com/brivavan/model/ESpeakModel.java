/*
 * Wraps one eSpeak list response: an odepoch integer, a message string and the list of item models
 * read from the node array.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ESpeakModel implements Serializable {

    @SerializedName("odepoch")
    @Expose
    private Integer odepoch;

    // message
    @SerializedName("msg")
    @Expose
    private String msg;

    /**
     * Starts empty so a response without node gives an empty list. The JSON key node does not
     * match the field name, so the annotation is what links them.
     */
    @SerializedName("node")
    @Expose
    private List<ESpeakItemModel> eSpeakItemList = new ArrayList<>();


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ESpeakItemModel> geteSpeakItemList() {
        return eSpeakItemList;
    }

    public void seteSpeakItemList(List<ESpeakItemModel> eSpeakItemList) {
        this.eSpeakItemList = eSpeakItemList;
    }

    public Integer getOdepoch() {
        return odepoch;
    }

    public void setOdepoch(Integer odepoch) {
        this.odepoch = odepoch;
    }
}
