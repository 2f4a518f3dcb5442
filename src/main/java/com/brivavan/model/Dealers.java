/*
 * Groups the dealers listed for one city, pairing the city name with a list of dealer name and
 * phone entries parsed from the dealers array.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Dealers implements Serializable {

    @SerializedName("cityname")
    @Expose
    private String cityname;
    /**
     * Initialised empty so a city with no dealers key gives an empty list rather than null. The
     * getter hands out this same list.
     */
    @SerializedName("dealers")
    @Expose
    private List<DealersInfo> dealers = new ArrayList<DealersInfo>();

    /**
     * @return The cityname
     */
    public String getCityname() {
        return cityname;
    }

    /**
     * @param cityname The cityname
     */
    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    /**
     * @return The dealers
     */
    public List<DealersInfo> getDealers() {
        return dealers;
    }

    /**
     * @param dealers The dealers
     */
    public void setDealers(List<DealersInfo> dealers) {
        this.dealers = dealers;
    }

}
