/*
 * One element of IntroInfo's data array: a list of IntroBannerItem from banner, a link string and
 * a list of MenuItem from menu. A missing key leaves its field null, so getBanner and getMenu may
 * return null rather than an empty list.
 */
package com.valrera.v2.network.response.item;

import app.model.MenuItem;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IntroBaseItem {

    @Expose
    @SerializedName("banner")
    private List<IntroBannerItem>   banner ;

    @Expose
    @SerializedName("link")
    private String                  link;

    @Expose
    @SerializedName("menu")
    private List<MenuItem>     menu;

    public List<IntroBannerItem> getBanner() {
        return banner;
    }

    public String getLink() {
        return link;
    }

    public List<MenuItem> getMenu() {
        return menu;
    }

    public void setBanner(List<IntroBannerItem> banner) {
        this.banner = banner;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMenu(List<MenuItem> menu) {
        this.menu = menu;
    }
}
