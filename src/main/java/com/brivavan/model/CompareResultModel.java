package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Response root of a comparison; the compared items sit in "node".
 */
public class CompareResultModel implements Serializable {

    @SerializedName("node")
    @Expose
    private CompareResultNode node;

    public CompareResultNode getNode() {
        return node;
    }
}
