/*
 * Filter group whose JSON content array holds FilterOption entries; BasicFilterGroup uses one for
 * each of its six sub-filters.
 */
package app.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OptionFilter extends FilterGroup {
    @Expose
    @SerializedName("content")
    private List<FilterOption> content;

    public List<FilterOption> getOptions() {
        return content;
    }
}
