/*
 * Groups expense records by kind (fuel, service and miscellaneous), each parsed from its own JSON
 * array into detail models.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Expense implements Serializable {

    /**
     * All three lists start empty, so an expense response missing a category still yields an
     * iterable list. An explicit JSON null replaces the default with null.
     */
    @SerializedName("fuel")
    @Expose
    private List<ExpenseDetailModel> fuel = new ArrayList<ExpenseDetailModel>();
    @SerializedName("service")
    @Expose
    private List<ExpenseDetailModel> service = new ArrayList<ExpenseDetailModel>();
    @SerializedName("miscellaneous")
    @Expose
    private List<ExpenseDetailModel> miscellaneous = new ArrayList<ExpenseDetailModel>();

    /**
     * @return The fuel
     */
    public List<ExpenseDetailModel> getFuel() {
        // Returns the stored list itself, so adding to it changes this object's fuel entries.
        return fuel;
    }

    /**
     * @param fuel The fuel
     */
    public void setFuel(List<ExpenseDetailModel> fuel) {
        this.fuel = fuel;
    }

    /**
     * @return The service
     */
    public List<ExpenseDetailModel> getService() {
        return service;
    }

    /**
     * @param service The service
     */
    public void setService(List<ExpenseDetailModel> service) {
        this.service = service;
    }

    /**
     * @return The miscellaneous
     */
    public List<ExpenseDetailModel> getMiscellaneous() {
        return miscellaneous;
    }

    /**
     * @param miscellaneous The miscellaneous
     */
    public void setMiscellaneous(List<ExpenseDetailModel> miscellaneous) {
        this.miscellaneous = miscellaneous;
    }

}
