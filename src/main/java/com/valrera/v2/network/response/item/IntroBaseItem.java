package com.valrera.v2.network.response.item;

import java.util.List;

import k4.a_2;
import k4.c_2;

/**
 * banner and menu are separate lists that may each be null. The setters store the given lists
 * without copying them.
 */
public class IntroBaseItem {

    @a_2
    @c_2("banner")
    private List<IntroBannerItem>   banner ;

    @a_2
    @c_2("link")
    private String                  link;

    @a_2
    @c_2("menu")
    private List<IntroMenuItem>     menu;

    public List<IntroBannerItem> getBanner() {
        return banner;
    }

    public String getLink() {
        return link;
    }

    public List<IntroMenuItem> getMenu() {
        return menu;
    }

    public void setBanner(List<IntroBannerItem> banner) {
        this.banner = banner;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMenu(List<IntroMenuItem> menu) {
        this.menu = menu;
    }
}
