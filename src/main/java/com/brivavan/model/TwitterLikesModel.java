package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The share count answered by R.string.twitter_like_url ({"count": n}). Null when the key is
 * missing.
 */
public class TwitterLikesModel implements Serializable {

    @SerializedName("count")
    @Expose
    private Integer count;

    public Integer getCount() {
        return count;
    }
}
