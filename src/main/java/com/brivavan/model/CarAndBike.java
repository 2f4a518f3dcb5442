package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarAndBike implements Serializable {

    @Expose
    @SerializedName("uv_id")
    private String uvId;
    @Expose
    @SerializedName("vch_id")
    private String vchId;
    @Expose
    @SerializedName("vch_name")
    private String vchName;
    @Expose
    @SerializedName("vch_make_id")
    private String vchMakeId;
    @Expose
    @SerializedName("vch_model_id")
    private String vchModelId;
    @Expose
    @SerializedName("vch_pyear")
    private String vchPyear;
    @Expose
    @SerializedName("vch_condition")
    private String vchCondition;
    @Expose
    @SerializedName("vch_entry_date")
    private String vchEntryDate;
    @Expose
    @SerializedName("vch_type")
    private String vchType;
    /**
     * Both lists start empty, so absent keys give empty lists; an explicit JSON null sets them to
     * null.
     */
    @Expose
    @SerializedName("vch_details")
    private List<VchDetail> vchDetails = new ArrayList<VchDetail>();
    @Expose
    @SerializedName("vch_image")
    private List<VchImage> vchImage = new ArrayList<VchImage>();
    /**
     * Left null when "expense" is absent, so callers must check before use.
     */
    @Expose
    @SerializedName("expense")
    private Expense expense;

    public String getVchType() {
        return vchType;
    }

    public void setVchType(String vchType) {
        this.vchType = vchType;
    }

    /**
     * @return The uvId
     */
    public String getUvId() {
        return uvId;
    }

    /**
     * @param uvId The uv_id
     */
    public void setUvId(String uvId) {
        this.uvId = uvId;
    }

    /**
     * @return The vchId
     */
    public String getVchId() {
        return vchId;
    }

    /**
     * @param vchId The vch_id
     */
    public void setVchId(String vchId) {
        this.vchId = vchId;
    }

    /**
     * @return The vchName
     */
    public String getVchName() {
        return vchName;
    }

    /**
     * @param vchName The vch_name
     */
    public void setVchName(String vchName) {
        this.vchName = vchName;
    }

    /**
     * @return The vchMakeId
     */
    public String getVchMakeId() {
        return vchMakeId;
    }

    /**
     * @param vchMakeId The vch_make_id
     */
    public void setVchMakeId(String vchMakeId) {
        this.vchMakeId = vchMakeId;
    }

    /**
     * @return The vchModelId
     */
    public String getVchModelId() {
        return vchModelId;
    }

    /**
     * @param vchModelId The vch_model_id
     */
    public void setVchModelId(String vchModelId) {
        this.vchModelId = vchModelId;
    }

    /**
     * @return The vchPyear
     */
    public String getVchPyear() {
        return vchPyear;
    }

    /**
     * @param vchPyear The vch_pyear
     */
    public void setVchPyear(String vchPyear) {
        this.vchPyear = vchPyear;
    }

    /**
     * @return The vchCondition
     */
    public String getVchCondition() {
        return vchCondition;
    }

    /**
     * @param vchCondition The vch_condition
     */
    public void setVchCondition(String vchCondition) {
        this.vchCondition = vchCondition;
    }

    /**
     * @return The vchEntryDate
     */
    public String getVchEntryDate() {
        return vchEntryDate;
    }

    /**
     * @param vchEntryDate The vch_entry_date
     */
    public void setVchEntryDate(String vchEntryDate) {
        this.vchEntryDate = vchEntryDate;
    }

    /**
     * @return The vchDetails
     */
    public List<VchDetail> getVchDetails() {
        // Returns the live list, and setVchDetails stores the caller's list without copying, so
        // both sides share one list.
        return vchDetails;
    }

    /**
     * @param vchDetails The vch_details
     */
    public void setVchDetails(List<VchDetail> vchDetails) {
        this.vchDetails = vchDetails;
    }

    /**
     * @return The vchImage
     */
    public List<VchImage> getVchImage() {
        return vchImage;
    }

    /**
     * @param vchImage The vch_image
     */
    public void setVchImage(List<VchImage> vchImage) {
        this.vchImage = vchImage;
    }

    /**
     * @return The expense
     */
    public Expense getExpense() {
        return expense;
    }

    /**
     * @param expense The expense
     */
    public void setExpense(Expense expense) {
        this.expense = expense;
    }

}
