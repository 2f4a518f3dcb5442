package com.brivavan.model;

import java.io.Serializable;

/**
 * One row of the dealer list built from Dealers: the dealer and, on the first row of a city, the
 * city name (null or empty on the other rows). Built in code, never parsed from JSON.
 */
public class TempDealers implements Serializable {

    private String cityName;

    private DealersInfo dealersInfo;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public DealersInfo getDealersInfo() {
        return dealersInfo;
    }

    public void setDealersInfo(DealersInfo dealersInfo) {
        this.dealersInfo = dealersInfo;
    }
}
