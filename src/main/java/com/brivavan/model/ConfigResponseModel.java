/*
 * Holds the parsed app configuration: ad settings for several screens and placements, analytics
 * settings, an update version, share and rate prompts, a background image and video ad tags. Gson
 * fills each annotated field from the JSON key named in its @SerializedName, and nested objects
 * are parsed into their own model types, so callers read one object and drill down through
 * getters. Nothing here validates values. Any key missing from the response leaves its field null,
 * except the consumption list, which starts empty.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfigResponseModel implements Serializable {


    /**
     * The four video fields are plain strings copied as received. Their JSON keys mix case and
     * underscores, so a key here must match the server text exactly, e.g. Videoad_livetv_id, not
     * videoadLivetvId.
     */
    @SerializedName("Videoad_livetv_id")
    @Expose
    private String VideoadLivetvId;
    @SerializedName("Video_livetv_Tag_URL")
    @Expose
    private String VideoLivetvTagURL;
    @SerializedName("Videoad_VOD_id")
    @Expose
    private String VideoadVODId;
    @SerializedName("Video_VOD_Tag_URL")
    @Expose
    private String VideoVODTagURL;
    @SerializedName("updateVersion")
    @Expose
    private UpdateVersion updateVersion;
    @SerializedName("comscore")
    @Expose
    private Comscore comscore;
    @SerializedName("ga")
    @Expose
    private Ga ga;

    @SerializedName("dfp_interstitial")
    @Expose
    private DfpInterstitial dfpInterstitial;

    @SerializedName("dfp_banner")
    @Expose
    private DfpBanner dfpBanner;

    @SerializedName("dfp_middle_sticky")
    @Expose
    private DfpMiddleSticky dfpMiddleSticky;

    @SerializedName("background_img")
    @Expose
    private BackGroundImage backgroundImage;

    @SerializedName("shareApp")
    @Expose
    private ShareApp shareApp;

    @SerializedName("rateApp")
    @Expose
    private RateApp rateApp;

    /**
     * Starts as an empty list so a response without dfp_consumption still yields a list callers
     * can iterate. An explicit JSON null replaces it with null, because Gson then assigns null to
     * the field.
     */
    @SerializedName("dfp_consumption")
    @Expose
    private List<DFpConsumption> dfpConsumptionList = new ArrayList<>();

    private ArjunTracking arjun_tracking;

    public ArjunTracking getArjun_tracking() {
        return arjun_tracking;
    }

    public void setArjun_tracking(ArjunTracking arjun_tracking) {
        this.arjun_tracking = arjun_tracking;
    }

    public RateApp getRateApp() {
        return rateApp;
    }

    public void setRateApp(RateApp rateApp) {
        this.rateApp = rateApp;
    }

    public ShareApp getShareApp() {
        return shareApp;
    }

    public void setShareApp(ShareApp shareApp) {
        this.shareApp = shareApp;
    }

    /**
     * Returns the stored list itself, so changes a caller makes are seen by every other holder of
     * this object.
     */
    public List<DFpConsumption> getDfpConsumptionList() {
        return dfpConsumptionList;
    }

    /**
     * Stores the given list by reference; passing null makes later getDfpConsumptionList calls
     * return null instead of the empty default.
     */
    public void setDfpConsumptionList(List<DFpConsumption> dfpConsumptionList) {
        this.dfpConsumptionList = dfpConsumptionList;
    }

    public BackGroundImage getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(BackGroundImage backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    /**
     * @return The VideoadLivetvId
     */
    public String getVideoadLivetvId() {
        return VideoadLivetvId;
    }

    /**
     * @return The VideoLivetvTagURL
     */
    public String getVideoLivetvTagURL() {
        return VideoLivetvTagURL;
    }

    /**
     * @return The VideoadVODId
     */
    public String getVideoadVODId() {
        return VideoadVODId;
    }

    /**
     * @return The VideoVODTagURL
     */
    public String getVideoVODTagURL() {
        return VideoVODTagURL;
    }

    /**
     * @return The updateVersion
     */
    public UpdateVersion getUpdateVersion() {
        return updateVersion;
    }

    /**
     * @return The comscore
     */
    public Comscore getComscore() {
        return comscore;
    }

    /**
     * @return The ga
     */
    public Ga getGa() {
        return ga;
    }

    /**
     * @param VideoadLivetvId The Videoad_livetv_id
     */
    public void setVideoadLivetvId(String VideoadLivetvId) {
        this.VideoadLivetvId = VideoadLivetvId;
    }

    /**
     * @param VideoLivetvTagURL The Video_livetv_Tag_URL
     */
    public void setVideoLivetvTagURL(String VideoLivetvTagURL) {
        this.VideoLivetvTagURL = VideoLivetvTagURL;
    }

    /**
     * @param VideoadVODId The Videoad_VOD_id
     */
    public void setVideoadVODId(String VideoadVODId) {
        this.VideoadVODId = VideoadVODId;
    }

    /**
     * @param VideoVODTagURL The Video_VOD_Tag_URL
     */
    public void setVideoVODTagURL(String VideoVODTagURL) {
        this.VideoVODTagURL = VideoVODTagURL;
    }

    /**
     * @param updateVersion The updateVersion
     */
    public void setUpdateVersion(UpdateVersion updateVersion) {
        this.updateVersion = updateVersion;
    }

    /**
     * @param comscore The comscore
     */
    public void setComscore(Comscore comscore) {
        this.comscore = comscore;
    }

    /**
     * @param ga The ga
     */
    public void setGa(Ga ga) {
        this.ga = ga;
    }

    public DfpInterstitial getDfpInterstitial() {
        return dfpInterstitial;
    }

    public void setDfpInterstitial(DfpInterstitial dfpInterstitial) {
        this.dfpInterstitial = dfpInterstitial;
    }

    public DfpBanner getDfpBanner() {
        return dfpBanner;
    }

     public DfpMiddleSticky getDfpMiddleSticky() {
        return dfpMiddleSticky;
    }
    public void setDfpBanner(DfpBanner dfpBanner) {
        this.dfpBanner = dfpBanner;
    }

    public void setDfpMiddleSticky(DfpMiddleSticky dfpMiddleSticky) {
        this.dfpMiddleSticky = dfpMiddleSticky;
    }
}
