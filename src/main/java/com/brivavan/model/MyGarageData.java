package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The "data" of a MY GARAGE response: the owner's id and the vehicles. "vehicles" starts empty, so
 * a missing key gives an empty list.
 */
public class MyGarageData implements Serializable {

    @SerializedName("user_id")
    @Expose
    private String userId;

    @SerializedName("vehicles")
    @Expose
    private List<CarAndBike> vehicles = new ArrayList<CarAndBike>();

    public String getUserId() {
        return userId;
    }

    public List<CarAndBike> getVehicles() {
        return vehicles;
    }
}
