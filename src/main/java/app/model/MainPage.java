package app.model;

import java.util.List;

import s4.a_2;
import s4.c_2;

/**
 * Uses Banner, not BannerItem. Either list may be null when never set.
 */
public class MainPage {
    @a_2
    @c_2("menu")
    private List<MenuItem> menus;

    @a_2
    @c_2("banner")
    private List<Banner> banners;

    @a_2
    @c_2("link")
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
