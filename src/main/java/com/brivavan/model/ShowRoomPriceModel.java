/*
 * Holds two lists of ShowRoomItemModel entries read from the JSON keys on_road and ex_showroom.
 * The lists are independent, and nothing here relates entries across them.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowRoomPriceModel implements Serializable {

    /**
     * Both lists start empty, so a response lacking either key leaves that list empty rather than
     * null.
     */
    @SerializedName("on_road")
    @Expose
    private List<ShowRoomItemModel> onRoad = new ArrayList<>();

    public List<ShowRoomItemModel> getOnRoad() {
        return onRoad;
    }

    public void setOnRoad(List<ShowRoomItemModel> onRoad) {
        this.onRoad = onRoad;
    }

    @SerializedName("ex_showroom")
    @Expose
    private List<ShowRoomItemModel> exShowroom = new ArrayList<>();

    public List<ShowRoomItemModel> getExShowroom() {
        return exShowroom;
    }

    public void setExShowroom(List<ShowRoomItemModel> exShowroom) {
        this.exShowroom = exShowroom;
    }


}
