/*
 * Main page payload read from JSON: a menu list of MenuItem, a banner list of Banner and a link
 * string. Missing keys leave the matching getters returning null.
 */
package app.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MainPage {
    @Expose
    @SerializedName("menu")
    private List<MenuItem> menus;

    @Expose
    @SerializedName("banner")
    private List<Banner> banners;

    @Expose
    @SerializedName("link")
    private String link;

    public List<Banner> getBanners() {
        return banners;
    }

    public String getLink() {
        return link;
    }

    public List<MenuItem> getMenus() {
        return menus;
    }
}
