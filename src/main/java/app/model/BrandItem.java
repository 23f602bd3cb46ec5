/*
 * One brand entry in a brand list, read from the JSON keys key, doc_count, brand_rank and
 * favorite, with doc_count kept as a string.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BrandItem {
    @Expose
    @SerializedName("key")
    private String key;

    @Expose
    @SerializedName("doc_count")
    private String docCount;

    @Expose
    @SerializedName("brand_rank")
    private int brandRank;

    @Expose
    @SerializedName("favorite")
    private String favorite;

    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public String getDocCount() {
        return docCount;
    }

    public String getFavorite() {
        return favorite;
    }

    public String getKey() {
        return key;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
