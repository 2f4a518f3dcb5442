/*
 * Holds one expense record (its id, type, date, amount and detail text) plus attached images,
 * parsed from JSON. It also keeps a selection flag with no JSON annotation, which callers toggle
 * through setSelected.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExpenseDetailModel implements Serializable {

    @SerializedName("expn_id")
    @Expose
    private String expnId;
    @SerializedName("expn_otype")
    @Expose
    private String expnOtype;
    @SerializedName("expn_date")
    @Expose
    private String expnDate;
    /**
     * The amount stays a string, so any summing needs parsing first, and a non-numeric value would
     * fail there, not here.
     */
    @SerializedName("expn_expense")
    @Expose
    private String expnExpense;
    @SerializedName("expn_detail")
    @Expose
    private String expnDetail;
    /**
     * Starts empty so records without images give an empty list. The JSON key is image, singular,
     * though it holds an array.
     */
    @SerializedName("image")
    @Expose
    private List<Image> image = new ArrayList<Image>();
    private boolean isChecked;


    /**
     * @return The expnId
     */
    public String getExpnId() {
        return expnId;
    }

    /**
     * @param expnId The expn_id
     */
    public void setExpnId(String expnId) {
        this.expnId = expnId;
    }

    /**
     * @return The image
     */
    public List<Image> getImage() {
        return image;
    }

    /**
     * @param image The image
     */
    public void setImage(List<Image> image) {
        this.image = image;
    }

    /**
     * @return The expnOtype
     */
    public String getExpnOtype() {
        return expnOtype;
    }

    /**
     * @param expnOtype The expn_otype
     */
    public void setExpnOtype(String expnOtype) {
        this.expnOtype = expnOtype;
    }

    /**
     * @return The expnDate
     */
    public String getExpnDate() {
        return expnDate;
    }

    /**
     * @param expnDate The expn_date
     */
    public void setExpnDate(String expnDate) {
        this.expnDate = expnDate;
    }

    /**
     * @return The expnExpense
     */
    public String getExpnExpense() {
        return expnExpense;
    }

    /**
     * @param expnExpense The expn_expense
     */
    public void setExpnExpense(String expnExpense) {
        this.expnExpense = expnExpense;
    }

    /**
     * @return The expnDetail
     */
    public String getExpnDetail() {
        return expnDetail;
    }

    /**
     * @param expnDetail The expn_detail
     */
    public void setExpnDetail(String expnDetail) {
        this.expnDetail = expnDetail;
    }

    public void setSelected(boolean isChecked) {
        this.isChecked = isChecked;
    }


    public boolean isSelected() {
        return this.isChecked;
    }

}
