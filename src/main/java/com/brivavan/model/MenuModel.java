/*
 * Wraps a menu response: a list of MenuItemModel entries read from the JSON "node" array, plus
 * paging and flag values stored beside it. The getters hand back the stored references, so the
 * list from getMenuItemList is the model's own list, not a copy.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuModel implements Serializable {

    /**
     * Defaults to an empty list so that a response without "node" can still be iterated; an
     * explicit null in the JSON overwrites it.
     */
    @SerializedName("node")
    @Expose
    private List<MenuItemModel> menuItemList = new ArrayList<MenuItemModel>();

    /**
     * The boxed Boolean and Integer fields stay null when their keys are missing, so unboxing them
     * without a null check throws NullPointerException.
     */
    @SerializedName("is_incremental")
    @Expose
    private Boolean isIncremental;

    @Expose
    private Integer pagelimit;

    @Expose
    private String type;

    @Expose
    private Integer odepoch;

    @Expose
    private Boolean couch;

    public List<MenuItemModel> getMenuItemList() {
        return menuItemList;
    }

    public void setMenuItemList(List<MenuItemModel> menuItemList) {
        this.menuItemList = menuItemList;
    }

    public Boolean getIsIncremental() {
        return isIncremental;
    }

    public void setIsIncremental(Boolean isIncremental) {
        this.isIncremental = isIncremental;
    }

    public Integer getPagelimit() {
        return pagelimit;
    }

    public void setPagelimit(Integer pagelimit) {
        this.pagelimit = pagelimit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getOdepoch() {
        return odepoch;
    }

    public void setOdepoch(Integer odepoch) {
        this.odepoch = odepoch;
    }

    public Boolean getCouch() {
        return couch;
    }

    public void setCouch(Boolean couch) {
        this.couch = couch;
    }
}
