/*
 * Banner entry mapped from JSON with upper-case keys such as IMG_URL, TITLE_URL and TEXT. Its
 * fields have getters and no setters, so their values come only from deserialization, and absent
 * keys read as null.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Banner {
    @Expose
    @SerializedName("IMG_URL")
    private String imgUrl;

    @Expose
    @SerializedName("URL")
    private String url;

    @Expose
    @SerializedName("TITLE_URL")
    private String titleUrl;

    @Expose
    @SerializedName("TITLE")
    private String title;

    @Expose
    @SerializedName("TEXT")
    private String text;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public String getTitle() {
        return title;
    }
}
