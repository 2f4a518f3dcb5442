/*
 * Groups lists of NewsItemModel entries under three JSON keys: FIRST DRIVE, ROAD TEST and COMPARO.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReviewItemsModel implements Serializable {

    @SerializedName("FIRST DRIVE")
    @Expose
    private List<NewsItemModel> FIRSTDRIVE = new ArrayList<>();

    public List<NewsItemModel> getFIRSTDRIVE() {
        return FIRSTDRIVE;
    }

    public void setFIRSTDRIVE(List<NewsItemModel> FIRSTDRIVE) {
        this.FIRSTDRIVE = FIRSTDRIVE;
    }

    @SerializedName("ROAD TEST")
    @Expose
    private List<NewsItemModel> ROADTEST = new ArrayList<>();

    @Expose
    private List<NewsItemModel> COMPARO = new ArrayList<>();

    public List<NewsItemModel> getCOMPARO() {
        return COMPARO;
    }

    public void setCOMPARO(List<NewsItemModel> COMPARO) {
        this.COMPARO = COMPARO;
    }


    public List<NewsItemModel> getROADTEST() {
        return ROADTEST;
    }

    public void setROADTEST(List<NewsItemModel> ROADTEST) {
        this.ROADTEST = ROADTEST;
    }

}
