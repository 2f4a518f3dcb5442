package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One fuel type of the Cars & Bikes filter (FuelTypeModel "node").
 */
public class FuelTypeItemModel implements Serializable {

    @SerializedName("fuel_type")
    @Expose
    private String fuelType;

    public String getFuelType() {
        return fuelType;
    }
}
