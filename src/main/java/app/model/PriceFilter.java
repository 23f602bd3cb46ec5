/*
 * Filter group whose JSON content array holds PriceOption entries, each a name with a list of
 * integer codes.
 */
package app.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PriceFilter extends FilterGroup {
    @Expose
    @SerializedName("content")
    private List<PriceOption> content;

    public List<PriceOption> getOptions() {
        return content;
    }
}
