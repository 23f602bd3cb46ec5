/*
 * Filter group whose JSON content array holds FilterOption entries, returned by getOptions;
 * FilterSet uses it for season and color.
 */
package app.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChoiceFilter extends FilterGroup {
    @Expose
    @SerializedName("content")
    private List<FilterOption> content;

    public List<FilterOption> getOptions() {
        return content;
    }
}
