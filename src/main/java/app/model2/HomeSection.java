/*
 * Gson-mapped home section holding an icon URL, a title and a list of ActionInfo entries read from
 * the content key.
 */
package app.model2;

import java.util.List;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeSection {
    @SerializedName("icon")
    @Expose
    private String iconUrl;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("content")
    @Expose
    private List<ActionInfo> content;

    /**
     * Null when the JSON has no content key.
     */
    public List<ActionInfo> getContent() {
        return content;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
