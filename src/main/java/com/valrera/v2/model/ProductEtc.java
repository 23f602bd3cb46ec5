package com.valrera.v2.model;

import java.util.List;

import k4.a_2;
import k4.c_2;

public class ProductEtc {

    /**
     * The setter keeps the list passed in without copying it, so later changes by the caller show
     * through getContents. Null if never set.
     */
    @a_2
    @c_2("content")
    private List<ProductEtcItem> contents;

    @a_2
    @c_2("icon")
    private String icon;

    @a_2
    @c_2("title")
    private String title;

    public List<ProductEtcItem> getContents() {
        return this.contents;
    }


    public String getIcon() {
        return this.icon;
    }


    public String getTitle() {
        return this.title;
    }


    public void setContents(List<ProductEtcItem> contents) {
        this.contents = contents;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
