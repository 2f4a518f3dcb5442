package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The MY GARAGE response. "data" stays null when the key is missing.
 */
public class MyGarage implements Serializable {

    @SerializedName("data")
    @Expose
    private MyGarageData data;

    public MyGarageData getData() {
        return data;
    }

    public void setData(MyGarageData data) {
        this.data = data;
    }
}
