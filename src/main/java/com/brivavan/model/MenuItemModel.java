package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the app menu ("node" of MenuModel). Every screen finds its server URL here by slug
 * (GlobalApplication.getMenuItemModelByName); priority 1 to 6 places the entry on a CategoryFragment
 * tile. "sub_menu" starts empty, so a missing key gives an empty list.
 */
public class MenuItemModel implements Serializable {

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

    @SerializedName("priority")
    @Expose
    private Integer priority;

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

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public List<SubMenuModel> getSubMenu() {
        return subMenu;
    }
}
