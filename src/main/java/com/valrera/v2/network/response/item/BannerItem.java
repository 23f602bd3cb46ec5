package com.valrera.v2.network.response.item;

import k4.a_2;
import k4.c_2;

/**
 * directUrl, imageUrl and loadUrl are separate strings with no precedence between them here. type
 * is free text, and any field may be null.
 */
public class BannerItem {

    @a_2
    @c_2("direct_url")
    private String                  directUrl;

    @a_2
    @c_2("img_url")
    private String                  imageUrl;

    @a_2
    @c_2("url")
    private String                  loadUrl;

    @a_2
    @c_2("title")
    private String                  title;

    @a_2
    @c_2("type")
    private String                  type;

    public String getDirectUrl() {
        return directUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLoadUrl() {
        return loadUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Stored unchanged, with no URL parsing or validation.
     */
    public void setDirectUrl(String directUrl) {
        this.directUrl = directUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
