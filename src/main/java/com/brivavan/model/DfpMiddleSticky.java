/*
 * Maps each screen section of the middle sticky ad config to its list of entries. It uses the same
 * section keys as the banner config, but its entries also carry a position and a repeat
 * multiplier. Callers look up a section's list and then read each entry.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DfpMiddleSticky {
    /**
     * Section lists start empty, so a section the JSON omits still iterates as zero entries. An
     * explicit null makes the getter return null.
     */
    @SerializedName("News")
    @Expose
    private List<DfpMiddleStickyNode> News = new ArrayList<>();
    /**
     * The quoted key Cars & Bikes holds a space and an ampersand and must match the server text
     * exactly; only the Java field name may change.
     */
    @SerializedName("Cars & Bikes")
    @Expose
    private List<DfpMiddleStickyNode> CarsBikes = new ArrayList<>();
    @SerializedName("Gallery")
    @Expose
    private List<DfpMiddleStickyNode> Gallery = new ArrayList<>();
    @SerializedName("Compare")
    @Expose
    private List<DfpMiddleStickyNode> Compare = new ArrayList<>();

    @SerializedName("Reviews")
    @Expose
    private List<DfpMiddleStickyNode> Reviews = new ArrayList<>();

    @SerializedName("Favorite")
    @Expose
    private List<DfpMiddleStickyNode> Favorite = new ArrayList<>();

    @SerializedName("Search")
    @Expose
    private List<DfpMiddleStickyNode> Search = new ArrayList<>();

    public List<DfpMiddleStickyNode> getSearch() {
        return Search;
    }

    /**
     * Replaces the list by reference, storing the caller's list as it is rather than a copy.
     */
    public void setSearch(List<DfpMiddleStickyNode> search) {
        Search = search;
    }

    public List<DfpMiddleStickyNode> getCarsBikes() {
        return CarsBikes;
    }

    public List<DfpMiddleStickyNode> getCompare() {
        return Compare;
    }

    public List<DfpMiddleStickyNode> getFavorite() {
        return Favorite;
    }

    public List<DfpMiddleStickyNode> getGallery() {
        return Gallery;
    }

    public List<DfpMiddleStickyNode> getNews() {
        return News;
    }

    public List<DfpMiddleStickyNode> getReviews() {
        return Reviews;
    }

    public void setCarsBikes(List<DfpMiddleStickyNode> carsBikes) {
        CarsBikes = carsBikes;
    }

    public void setCompare(List<DfpMiddleStickyNode> compare) {
        Compare = compare;
    }

    public void setFavorite(List<DfpMiddleStickyNode> favorite) {
        Favorite = favorite;
    }

    public void setGallery(List<DfpMiddleStickyNode> gallery) {
        Gallery = gallery;
    }

    public void setNews(List<DfpMiddleStickyNode> news) {
        News = news;
    }

    public void setReviews(List<DfpMiddleStickyNode> reviews) {
        Reviews = reviews;
    }
}
