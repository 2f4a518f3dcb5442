package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One detail row of a garage vehicle ("vch_details" of CarAndBike). The first row holds the
 * registration number.
 */
public class VchDetail implements Serializable {

    @SerializedName("value")
    @Expose
    private String value;

    public String getValue() {
        return value;
    }
}
