/*
 * Describes one intro banner with an image URL, a link URL, a title and a title URL, all read from
 * upper-case JSON keys.
 */
package com.valrera.v2.network.response.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IntroBannerItem {

    @Expose
    @SerializedName("IMG_URL")
    private String                  imageUrl;

    @Expose
    @SerializedName("URL")
    private String                  linkUrl;

    @Expose
    @SerializedName("TITLE_URL")
    private String                  messageUrl;

    @Expose
    @SerializedName("TITLE")
    private String                  title;

    /**
     * The no-argument constructor lets Gson create the object in the usual way before it fills
     * fields from JSON.
     */
    public IntroBannerItem() {

    }

    /**
     * Sets only the image URL and the TITLE_URL value; linkUrl and title stay null until their
     * setters run.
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
