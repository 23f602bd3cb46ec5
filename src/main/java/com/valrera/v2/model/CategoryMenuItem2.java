/*
 * Gson-mapped menu entry carrying an image URL, key, link, name and mark, read from the JSON keys
 * img, key, link, name and mark.
 */
package com.valrera.v2.model;

import java.io.File;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryMenuItem2 {
    /**
     * SerializedName lets this field be named imgUrl while the JSON key stays img.
     */
    @Expose
    @SerializedName("img")
    private String imgUrl;
    @Expose
    @SerializedName("key")
    private String key;
    @Expose
    @SerializedName("link")
    private String linkUrl;
    @Expose
    @SerializedName("name")
    private String name;
    private File loadedBitmap;

    @Expose
    @SerializedName("mark")
    private String mark;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getKey() {
        return key;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public File getLoadedBitmap() {
        return loadedBitmap;
    }

    public String getMark() {
        return mark;
    }

    public String getName() {
        return name;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setLoadedBitmap(File loadedBitmap) {
        this.loadedBitmap = loadedBitmap;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setName(String name) {
        this.name = name;
    }
}
