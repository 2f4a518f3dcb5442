/*
 * Holds one dealer's name and first phone number as read from dealer_name and dealer_phone1. Both
 * stay null when the JSON omits them, and neither is checked for format.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DealersInfo implements Serializable {

    @SerializedName("dealer_name")
    @Expose
    private String dealerName;
    @SerializedName("dealer_phone1")
    @Expose
    private String dealerPhone1;


    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public String getDealerPhone1() {
        return dealerPhone1;
    }

    public void setDealerPhone1(String dealerPhone1) {
        this.dealerPhone1 = dealerPhone1;
    }

}
