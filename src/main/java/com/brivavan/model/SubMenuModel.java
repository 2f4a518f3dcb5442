package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A sub-menu entry of a MenuItemModel (a tab, or a named endpoint such as "CAR CONSUMPTION"),
 * found by slug through GlobalApplication.getSubMenuModelByName. Sub-menus nest the same way;
 * "sub_menu" starts empty, so a missing key gives an empty list.
 */
public class SubMenuModel implements Serializable {

    @SerializedName("slug")
    @Expose
    private String slug;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("api_url")
    @Expose
    private String apiUrl;

    @SerializedName("logo")
    @Expose
    private String logo;

    @SerializedName("sub_menu")
    @Expose
    private List<SubMenuModel> subMenu = new ArrayList<SubMenuModel>();

    public String getSlug() {
        return slug;
    }

    public String getName() {
        return name;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getLogo() {
        return logo;
    }

    public List<SubMenuModel> getSubMenu() {
        return subMenu;
    }
}
