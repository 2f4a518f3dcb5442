/*
 * Holds the fields of one home-feed story or section entry as a mutable, serializable bean with no
 * logic. Every getter returns the stored field and every setter overwrites it, so nothing is
 * validated, trimmed or derived. Values such as pageCount, epoch, priority and creationdate are
 * kept as raw strings, and whoever reads them must parse them. Some fields start as null and
 * others as the empty string, so an unset field reads differently depending on which field it is.
 */
package com.brivavan.model;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field shown here. The runtime derives the stream
 * version from the class's structure, so adding, removing or retyping a field can stop instances
 * serialized earlier from being read back.
 */
public class BaseHomeDataEntity implements Serializable {
    /**
     * These five start as null, so getHeadline and its neighbours return null for an entry that
     * was never filled in, and callers must check before using the values.
     */
    private String headline = null;
    private String summery = null;
    private String story_id = null;
    private String story_type = null;
    private String weburl = null;

    public String getConsumptionURL() {
        return consumptionURL;
    }

    public void setConsumptionURL(String consumptionURL) {
        this.consumptionURL = consumptionURL;
    }

    /**
     * Unlike the null-initialised fields above, this starts as the empty string, so
     * getConsumptionURL returns "" rather than null until a setter changes it. The same holds for
     * rssurl, imagecredit, full_image, section, category and subcategory.
     */
    private String consumptionURL = "";
    private String weburl_short = null;
    private String articleType = null;
    /**
     * fullimage is a separate field from full_image below, so setting one leaves the other
     * unchanged and a reader must use whichever one its producer wrote.
     */
    private String fullimage = null;
    private String thumbnail = null;
    private String storysection = null;
    private String relatedphotoalbum = null;
    private String relatedvideos = null;
    /**
     * creationdate and creationdate2 are independent strings, with no link or conversion between
     * them.
     */
    private String creationdate = null;
    private String priority = null;
    private String storyrssurl = null;
    private String rssurl = "";

    public String getRssurl() {
        return rssurl;
    }

    public void setRssurl(String rssurl) {
        this.rssurl = rssurl;
    }

    private String title;
    private String dimension;

    private String iconUrl = null;
    private String sectionForparticularEntity = null;
    private String creationdate2;
    /**
     * pageCount and epoch are strings even though their names suggest numbers, and nothing here
     * checks their format.
     */
    private String pageCount = null;
    private String epoch = null;
    /**
     * position and isFromHome are primitives, so they read as 0 when never set and can never be
     * null. isFromHome is a plain int rather than a boolean, and any value is accepted.
     */
    private int position = 0;
    private int isFromHome;
    private String status;
    private String category="";
    private String subcategory="";
public String getImagecredit() {
        return imagecredit;
    }

    public void setImagecredit(String imagecredit) {
        this.imagecredit = imagecredit;
    }

    public String getFull_image() {
        return full_image;
    }

    public void setFull_image(String full_image) {
        this.full_image = full_image;
    }

    private String imagecredit="";
    private String full_image="";
    private String section="";

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    /**
     * main_rssUrl has no initialiser and so starts as null, unlike rssurl, which starts as the
     * empty string.
     */
    private String main_rssUrl;
    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }


    public String getSummery() {
        return summery;
    }

    public void setSummery(String summery) {
        this.summery = summery;
    }

    public String getStory_id() {
        return story_id;
    }

    public void setStory_id(String story_id) {
        this.story_id = story_id;
    }

    public String getStory_type() {
        return story_type;
    }

    public void setStory_type(String story_type) {
        this.story_type = story_type;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }

    public String getWeburl_short() {
        return weburl_short;
    }

    public void setWeburl_short(String weburl_short) {
        this.weburl_short = weburl_short;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getFullimage() {
        return fullimage;
    }

    public void setFullimage(String fullimage) {
        this.fullimage = fullimage;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getRelatedphotoalbum() {
        return relatedphotoalbum;
    }

    public void setRelatedphotoalbum(String relatedphotoalbum) {
        this.relatedphotoalbum = relatedphotoalbum;
    }

    public String getRelatedvideos() {
        return relatedvideos;
    }

    public void setRelatedvideos(String relatedvideos) {
        this.relatedvideos = relatedvideos;
    }

    public String getCreationdate() {
        return creationdate;
    }

    public void setCreationdate(String creationdate) {
        this.creationdate = creationdate;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }


    public String getStorysection() {
        return storysection;
    }

    public void setStorysection(String storysection) {
        this.storysection = storysection;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDimension() {
        return dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getMain_rssUrl() {
        return main_rssUrl;
    }

    public void setMain_rssUrl(String main_rssUrl) {
        this.main_rssUrl = main_rssUrl;
    }

    public String getSectionForparticularEntity() {
        return sectionForparticularEntity;
    }

    public void setSectionForparticularEntity(String sectionForparticularEntity) {
        this.sectionForparticularEntity = sectionForparticularEntity;
    }

    public String getCreationdate2() {
        return creationdate2;
    }

    public void setCreationdate2(String creationdate2) {
        this.creationdate2 = creationdate2;
    }

    public String getStoryrssurl() {
        return storyrssurl;
    }

    public void setStoryrssurl(String storyrssurl) {
        this.storyrssurl = storyrssurl;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    public String getEpoch() {
        return epoch;
    }

    public void setEpoch(String epoch) {
        this.epoch = epoch;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIsFromHome() {
        return isFromHome;
    }

    public void setIsFromHome(int isFromHome) {
        this.isFromHome = isFromHome;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }
}
