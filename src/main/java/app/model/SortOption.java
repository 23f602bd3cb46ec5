/*
 * Sort entry read from JSON with an int sort, a name and a link; only name and link have getters.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SortOption {
    @Expose
    @SerializedName("sort")
    private int sort;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("link")
    private String link;

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }
}
