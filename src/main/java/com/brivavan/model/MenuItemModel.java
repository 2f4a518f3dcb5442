package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the app menu ("node" of MenuModel): a SubMenuModel with a priority. Every screen finds
 * its server URL here by slug (GlobalApplication.getMenuItemModelByName); priority 1 to 6 places the
 * entry on a CategoryFragment tile.
 */
public class MenuItemModel extends SubMenuModel {

    @SerializedName("priority")
    @Expose
    private Integer priority;

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }
}
