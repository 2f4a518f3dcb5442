/*
 * Wraps a paged notification response: the "node" array becomes a list of NotificationHubItem,
 * alongside a message, paging counts, an epoch value and type and crontab strings. Every field
 * carries an explicit @SerializedName, even where the key equals the field name.
 */
package com.brivavan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NotificationHubResponseModel implements Serializable {
    @SerializedName("msg")
    @Expose
    private String msg;

    @SerializedName("odepoch")
    @Expose
    private Integer odepoch;

    /**
     * The boxed Integers stay null when a key is missing, so compare pagecount with totalPage only
     * after null checks.
     */
    @SerializedName("pagelimit")
    @Expose
    private Integer pagelimit;

    @SerializedName("pagecount")
    @Expose
    private Integer pagecount;

    /**
     * The key here is "totalpage", not the "total_page" that NewsModel uses, so a response shaped
     * for one wrapper does not fill this field in the other.
     */
    @SerializedName("totalpage")
    @Expose
    private Integer totalPage;

    /**
     * Read from "length" and kept as a String; NewsModel binds a differently spelled key.
     */
    @SerializedName("length")
    @Expose
    private String length;

    @SerializedName("crontab")
    @Expose
    private String crontab;

    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Starts empty, so a response without "node" still gives an iterable list; the getter returns
     * this same list, not a copy.
     */
    @SerializedName("node")
    @Expose
    private List<NotificationHubItem> notificationHubItem = new ArrayList<NotificationHubItem>();

    public List<NotificationHubItem> getNotificationHubItem() {
        return notificationHubItem;
    }

    public void setNotificationHubItem(List<NotificationHubItem> notificationHubItem) {
        this.notificationHubItem = notificationHubItem;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Integer getOdepoch() {
        return odepoch;
    }

    public void setOdepoch(Integer odepoch) {
        this.odepoch = odepoch;
    }

    public Integer getPagelimit() {
        return pagelimit;
    }

    public void setPagelimit(Integer pagelimit) {
        this.pagelimit = pagelimit;
    }

    public Integer getPagecount() {
        return pagecount;
    }

    public void setPagecount(Integer pagecount) {
        this.pagecount = pagecount;
    }

    public Integer getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getCrontab() {
        return crontab;
    }

    public void setCrontab(String crontab) {
        this.crontab = crontab;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
