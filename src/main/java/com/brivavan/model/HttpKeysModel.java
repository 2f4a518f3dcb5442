/*
 * Collects request parameters in one mutable holder: a URL, user and token values, vehicle
 * attributes, expense fields and an array of image paths. It has no Gson annotations and is not
 * Serializable, so it binds to no JSON keys and cannot go through Java serialization. Nothing is
 * validated or defaulted, and every field stays null until its setter runs. Callers must therefore
 * set each value a request needs before reading it back.
 */
package com.brivavan.model;

public class HttpKeysModel {

    /**
     * The upper-case field name is reached only through getURL and setURL. Like every String here
     * it is null until set.
     */
    private String URL;

    private String userID;

    private String token;

    private String vch_id;

    private String vch_type;

    private String vch_regno;

    private String vch_condition;

    private String vch_pyear;

    private String model_id;

    private String make_id;

    /**
     * The expense values are all Strings, including expnCost and expnDate, so any numeric or date
     * checks fall to the caller.
     */
    private String expnId;

    private String expnDetail;

    private String expnCost;

    private String expnOType;

    private String expnType;

    private String expnDate;

    private String uvId;

    public String getExpnId() {
        return expnId;
    }

    public void setExpnId(String expnId) {
        this.expnId = expnId;
    }

    /**
     * setImagesPath stores the caller's array and getImagesPath returns that same array. Later
     * edits to its elements by either side are therefore shared.
     */
    private String[] imagesPath;

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getExpnCost() {
        return expnCost;
    }

    public void setExpnCost(String expnCost) {
        this.expnCost = expnCost;
    }

    public String getExpnType() {
        return expnType;
    }

    public void setExpnType(String expnType) {
        this.expnType = expnType;
    }

    public String getExpnDetail() {
        return expnDetail;
    }

    public void setExpnDetail(String expnDetail) {
        this.expnDetail = expnDetail;
    }

    public String getExpnOType() {
        return expnOType;
    }

    public void setExpnOType(String expnOType) {
        this.expnOType = expnOType;
    }

    public String getExpnDate() {
        return expnDate;
    }

    public void setExpnDate(String expnDate) {
        this.expnDate = expnDate;
    }

    public String getUvId() {
        return uvId;
    }

    public void setUvId(String uvId) {
        this.uvId = uvId;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String[] getImagesPath() {
        return imagesPath;
    }

    public void setImagesPath(String[] imagesPath) {
        this.imagesPath = imagesPath;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVch_id() {
        return vch_id;
    }

    public void setVch_id(String vch_id) {
        this.vch_id = vch_id;
    }

    public String getVch_type() {
        return vch_type;
    }

    public void setVch_type(String vch_type) {
        this.vch_type = vch_type;
    }

    public String getVch_regno() {
        return vch_regno;
    }

    public void setVch_regno(String vch_regno) {
        this.vch_regno = vch_regno;
    }

    public String getVch_condition() {
        return vch_condition;
    }

    public void setVch_condition(String vch_condition) {
        this.vch_condition = vch_condition;
    }

    public String getVch_pyear() {
        return vch_pyear;
    }

    public void setVch_pyear(String vch_pyear) {
        this.vch_pyear = vch_pyear;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getMake_id() {
        return make_id;
    }

    public void setMake_id(String make_id) {
        this.make_id = make_id;
    }
}
