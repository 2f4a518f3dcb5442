/*
 * Holds a news detail response: NewsDetailNode entries under "node", related articles under
 * "related_article", and an Integer read from "odepoch".
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsDetailModel implements Serializable {

    @Expose
    private List<NewsDetailNode> node;

    @Expose
    private Integer odepoch;

    @SerializedName("related_article")
    @Expose
    private List<RelatedArticleModel> relatedArticle;

    /**
     * Gson calls this no-arg constructor, so both lists exist before parsing and stay empty, not
     * null, when the JSON omits their keys.
     */
    public NewsDetailModel() {
        node = new ArrayList<>();
        relatedArticle = new ArrayList<>();
    }

    public List<NewsDetailNode> getNode() {
        return node;
    }

    public void setNode(List<NewsDetailNode> node) {
        this.node = node;
    }

    public List<RelatedArticleModel> getRelatedArticle() {
        return relatedArticle;
    }

    public void setRelatedArticle(List<RelatedArticleModel> relatedArticle) {
        this.relatedArticle = relatedArticle;
    }

    /**
     * Boxed, so this returns null when "odepoch" was absent.
     */
    public Integer getOdepoch() {
        return odepoch;
    }

    public void setOdepoch(Integer odepoch) {
        this.odepoch = odepoch;
    }
}
