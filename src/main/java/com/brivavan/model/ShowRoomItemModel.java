package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One city price in ShowRoomPriceModel ("on_road" or "ex_showroom"). The price is the text sent;
 * "0" means not available.
 */
public class ShowRoomItemModel implements Serializable {

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("price")
    @Expose
    private String price;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
