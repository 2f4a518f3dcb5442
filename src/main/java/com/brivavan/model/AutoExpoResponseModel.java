/*
 * Gson fills the message, the page count and the item list. pagecount is a primitive int. node
 * starts as an empty list, so a missing key still gives an empty list.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Response root of the Auto Expo feed. pagecount is 0 when the key is absent.
 */
public class AutoExpoResponseModel implements Serializable {

    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("pagecount")
    @Expose
    private int pagecount;
    @SerializedName("node")
    @Expose
    private List<AutoExpoItem> node = new ArrayList<AutoExpoItem>();

    public String getMsg() {
        return msg;
    }

    public int getPagecount() {
        return pagecount;
    }

    public List<AutoExpoItem> getNode() {
        return node;
    }
}
