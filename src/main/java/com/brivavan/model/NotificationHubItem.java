/*
 * Represents one notification entry that Gson reads from upper-case JSON keys such as "POST_ID"
 * and "IMAGE_URL". NotificationHubResponseModel holds a list of these entries under "node". Two
 * further fields, storyType and consumptionData, carry no annotations and are filled by callers
 * after parsing.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationHubItem implements Serializable{

    @SerializedName("ID")
    @Expose
    private String ID;

    @SerializedName("MESSAGE")
    @Expose
    private String MESSAGE;

    @SerializedName("POST_ID")
    @Expose
    private String POSTID;

    @SerializedName("SHARING_URL")
    @Expose
    private String SHARINGURL;

    /**
     * These three default to empty strings, so a missing key yields "" instead of null; an
     * explicit JSON null still overwrites the default.
     */
    @SerializedName("POST_TYPE")
    @Expose
    private String POST_TYPE="";

    @SerializedName("CATEGORY")
    @Expose
    private String CATEGORY="";

    @SerializedName("RSS_URL")
    @Expose
    private String RSS_URL="";

    @SerializedName("NOTIFICATION_TSTAMP")
    @Expose
    private String NOTIFICATIONTSTAMP;

    @SerializedName("IMAGE_URL")
    @Expose
    private String IMAGEURL;

    /**
     * A boxed Integer that is null when "STATUS" is absent, so unboxing it needs a null check.
     */
    @SerializedName("STATUS")
    @Expose
    private Integer STATUS;

    public String getConsumptionData() {
        return consumptionData;
    }

    public void setConsumptionData(String consumptionData) {
        this.consumptionData = consumptionData;
    }

    private String consumptionData;

    public String getPOST_TYPE() {
        return POST_TYPE;
    }

    public void setPOST_TYPE(String POST_TYPE) {
        this.POST_TYPE = POST_TYPE;
    }

    public String getCATEGORY() {
        return CATEGORY;
    }

    public void setCATEGORY(String CATEGORY) {
        this.CATEGORY = CATEGORY;
    }

    public String getRSS_URL() {
        return RSS_URL;
    }

    public void setRSS_URL(String RSS_URL) {
        this.RSS_URL = RSS_URL;
    }

    public String getStoryType() {
        return storyType;
    }

    public void setStoryType(String storyType) {
        this.storyType = storyType;
    }

    private String storyType="";

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMESSAGE() {
        return MESSAGE;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    public String getPOSTID() {
        return POSTID;
    }

    public void setPOSTID(String POSTID) {
        this.POSTID = POSTID;
    }

    public String getSHARINGURL() {
        return SHARINGURL;
    }

    public void setSHARINGURL(String SHARINGURL) {
        this.SHARINGURL = SHARINGURL;
    }

    public String getNOTIFICATIONTSTAMP() {
        return NOTIFICATIONTSTAMP;
    }

    public void setNOTIFICATIONTSTAMP(String NOTIFICATIONTSTAMP) {
        this.NOTIFICATIONTSTAMP = NOTIFICATIONTSTAMP;
    }

    public String getIMAGEURL() {
        return IMAGEURL;
    }

    public void setIMAGEURL(String IMAGEURL) {
        this.IMAGEURL = IMAGEURL;
    }

    public Integer getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(Integer STATUS) {
        this.STATUS = STATUS;
    }
}
