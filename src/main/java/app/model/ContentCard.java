/*
 * Content card read from JSON with a main image, a list of image texts, a text and a link; only
 * the main image and the link have getters.
 */
package app.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContentCard {
    @Expose
    @SerializedName("img_main")
    private String imgMain;

    @Expose
    @SerializedName("img_txt")
    private List<String> imgTexts;

    @Expose
    @SerializedName("txt")
    private String text;

    @Expose
    @SerializedName("link")
    private String link;

    public String getImgMain() {
        return imgMain;
    }

    public String getLink() {
        return link;
    }
}
