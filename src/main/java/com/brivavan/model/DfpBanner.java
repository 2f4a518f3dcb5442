/*
 * Maps each screen section of the banner ad config to its list of banner entries, with one field
 * per JSON key such as News or Gallery. Callers pick a section's list and read the ad code and
 * active flag of each entry.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DfpBanner {

    /**
     * Every section list starts empty, so an absent section still yields an iterable list. Only an
     * explicit null in the JSON makes the getter return null.
     */
    @SerializedName("News")
    @Expose
    private List<DfpBannerNode> News = new ArrayList<>();
    @SerializedName("Cars & Bikes")
    @Expose
    private List<DfpBannerNode> CarsBikes = new ArrayList<>();
    @SerializedName("Gallery")
    @Expose
    private List<DfpBannerNode> Gallery = new ArrayList<>();
    @SerializedName("Compare")
    @Expose
    private List<DfpBannerNode> Compare = new ArrayList<>();

    @SerializedName("Reviews")
    @Expose
    private List<DfpBannerNode> Reviews = new ArrayList<>();

    @SerializedName("Favorite")
    @Expose
    private List<DfpBannerNode> Favorite = new ArrayList<>();

    @SerializedName("Search")
    @Expose
    private List<DfpBannerNode> Search = new ArrayList<>();

    public List<DfpBannerNode> getCarsBikes() {
        return CarsBikes;
    }

    public List<DfpBannerNode> getCompare() {
        return Compare;
    }

    public List<DfpBannerNode> getFavorite() {
        return Favorite;
    }

    public List<DfpBannerNode> getSearch() {
        return Search;
    }

    public void setSearch(List<DfpBannerNode> search) {
        Search = search;
    }

    public List<DfpBannerNode> getGallery() {
        return Gallery;
    }

    public List<DfpBannerNode> getNews() {
        return News;
    }

    public List<DfpBannerNode> getReviews() {
        return Reviews;
    }

    public void setReviews(List<DfpBannerNode> reviews) {
        Reviews = reviews;
    }

    public void setNews(List<DfpBannerNode> news) {
        News = news;
    }

    public void setGallery(List<DfpBannerNode> gallery) {
        Gallery = gallery;
    }

    public void setFavorite(List<DfpBannerNode> favorite) {
        Favorite = favorite;
    }

    public void setCompare(List<DfpBannerNode> compare) {
        Compare = compare;
    }

    public void setCarsBikes(List<DfpBannerNode> carsBikes) {
        CarsBikes = carsBikes;
    }
}
