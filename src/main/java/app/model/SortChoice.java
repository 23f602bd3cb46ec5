/*
 * Sort choice from JSON whose key sort is lower-case while SortTitle is capitalized; both values
 * stay strings.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SortChoice {
    @Expose
    @SerializedName("sort")
    private String sort;

    @Expose
    @SerializedName("SortTitle")
    private String sortTitle;

    public String getSort() {
        return sort;
    }

    public String getSortTitle() {
        return sortTitle;
    }
}
