/*
 * Describes one banner: a title, a type, an image URL and two link strings. Gson builds one
 * instance for each element of BannerInfo's data array.
 */
package com.valrera.v2.network.response.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BannerItem {

    @Expose
    @SerializedName("direct_url")
    private String                  directUrl;

    @Expose
    @SerializedName("img_url")
    private String                  imageUrl;

    /**
     * The JSON key url lands in loadUrl, while direct_url goes to directUrl; the two are kept
     * apart and nothing here picks between them.
     */
    @Expose
    @SerializedName("url")
    private String                  loadUrl;

    @Expose
    @SerializedName("title")
    private String                  title;

    @Expose
    @SerializedName("type")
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
