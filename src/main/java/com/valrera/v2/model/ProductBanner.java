/*
 * Holds the display data for one banner as mutable strings: link, title, type, two image URLs, a
 * background colour and a separate banner type. Objects come from the no-argument constructor plus
 * setters, or from one of two constructors that fill everything except bannerType.
 */
package com.valrera.v2.model;

public class ProductBanner {
    /**
     * No constructor assigns this field, so it stays null until setBannerType is called.
     */
    private String bannerType;
    private String linkUrl;
    private String title;
    private String type;
    private String topImageUrl;
    private String bottomImageUrl;
    private String bgColor;

    public ProductBanner() {
    }

    public String getBannerType() {
        return bannerType;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getBottomImageUrl() {
        return bottomImageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTopImageUrl() {
        return topImageUrl;
    }

    public String getType() {
        return type;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setBottomImageUrl(String bottomImageUrl) {
        this.bottomImageUrl = bottomImageUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopImageUrl(String topImageUrl) {
        this.topImageUrl = topImageUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * In this short form, bottomImageUrl and bgColor become empty strings rather than null, so
     * callers reading them get "" for banners built this way.
     */
    public ProductBanner(String linkUrl, String title, String type, String topImageUrl) {
        this.linkUrl = linkUrl;
        this.title = title;
        this.type = type;
        this.topImageUrl = topImageUrl;
        this.bottomImageUrl = "";
        this.bgColor = "";
    }

    /**
     * Arguments are stored as passed, so a null argument stays null here, unlike the short form.
     */
    public ProductBanner(String linkUrl, String title, String type, String topImageUrl, String bottomImageUrl, String bgColor) {
        this.linkUrl = linkUrl;
        this.title = title;
        this.type = type;
        this.topImageUrl = topImageUrl;
        this.bottomImageUrl = bottomImageUrl;
        this.bgColor = bgColor;
    }
}
