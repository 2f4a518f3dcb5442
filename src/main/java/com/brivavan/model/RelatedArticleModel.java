package com.brivavan.model;

import java.io.Serializable;

/**
 * An entry of "related_article" in NewsDetailModel. No screen reads its members, so it holds
 * none; it is Serializable because NewsDetailModel is.
 */
public class RelatedArticleModel implements Serializable {
}
