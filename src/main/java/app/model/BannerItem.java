/*
 * Banner item mapped from JSON with lower-case snake_case keys such as img_url and direct_url,
 * unlike Banner's upper-case keys. There are no setters: Gson fills the fields by reflection, and
 * the getters read them back, returning null for absent keys.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BannerItem {
    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("img_url")
    private String imgUrl;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("direct_url")
    private String directUrl;

    @Expose
    @SerializedName("type")
    private String type;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDirectUrl() {
        return directUrl;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
