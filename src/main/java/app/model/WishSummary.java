/*
 * Wish list summary from the JSON keys wish_data, wish_count and wish_total_cnt, all strings;
 * getWishTotalCount returns the wish_total_cnt value.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WishSummary {
    @Expose
    @SerializedName("wish_data")
    private String wishData;

    @Expose
    @SerializedName("wish_count")
    private String wishCount;

    @Expose
    @SerializedName("wish_total_cnt")
    private String wishTotalCount;

    public String getWishData() {
        return wishData;
    }

    public String getWishCount() {
        return wishCount;
    }

    public String getWishTotalCount() {
        return wishTotalCount;
    }
}
