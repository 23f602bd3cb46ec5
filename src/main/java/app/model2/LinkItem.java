/*
 * Represents one link entry that Gson reads from a JSON object with link, key, name, img and mark
 * keys; it has no setters, so callers only read it.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every SerializedName matches its field name. Instances make up the list held by Group.
 */
public class LinkItem {

    @Expose
    @SerializedName("link")
    private String link;

    @Expose
    @SerializedName("key")
    private String key;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("img")
    private String img;

    @Expose
    @SerializedName("mark")
    private String mark;

    public String getImg() {
        return img;
    }

    public String getKey() {
        return key;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }
}
