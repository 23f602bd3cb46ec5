package com.valrera.v2.network.response.item;

import k4.a_2;
import k4.c_2;

public class IntroBannerItem {

    @a_2
    @c_2("IMG_URL")
    private String                  imageUrl;

    @a_2
    @c_2("URL")
    private String                  linkUrl;

    @a_2
    @c_2("TITLE_URL")
    private String                  messageUrl;

    @a_2
    @c_2("TITLE")
    private String                  title;

    /**
     * Leaves all four fields null, so values arrive only through the setters.
     */
    public IntroBannerItem() {

    }

    /**
     * Sets only the image and message URLs. linkUrl and title stay null until their setters run.
     */
    public IntroBannerItem(String imageUrl, String messageUrl) {
        this.imageUrl = imageUrl;
        this.messageUrl = messageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
