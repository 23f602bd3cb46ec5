/*
 * Gson-mapped block made of a title, an icon string and a list of ProductEtcItem entries.
 */
package com.valrera.v2.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductEtc {

    /**
     * Filled from the JSON key "content"; Gson leaves it null when that key is absent, so callers
     * should check it before iterating.
     */
    @Expose
    @SerializedName("content")
    private List<ProductEtcItem> contents;

    @Expose
    @SerializedName("icon")
    private String icon;

    @Expose
    @SerializedName("title")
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
