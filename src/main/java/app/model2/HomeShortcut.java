/*
 * Gson-mapped home shortcut carrying icon, title and directions text plus two nested ActionLink
 * objects, link and banner, each read from its own JSON key.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeShortcut {
    @SerializedName("icon")
    @Expose
    private String iconUrl;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("directions")
    @Expose
    private String directions;
    @SerializedName("link")
    @Expose
    private ActionLink link;
    /**
     * A missing link or banner key leaves its field null, so callers must check before calling
     * getUrl().
     */
    @SerializedName("banner")
    @Expose
    private ActionLink banner;

    public ActionLink getBanner() {
        return banner;
    }

    public String getDirections() {
        return directions;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public ActionLink getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}
