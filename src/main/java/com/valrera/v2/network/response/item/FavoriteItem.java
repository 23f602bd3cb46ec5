/*
 * Holds three strings from the keys wish_data, wish_count and wish_total_cnt. The counts stay
 * Strings, so arithmetic needs parsing first: Integer.parseInt on "3" gives 3, and a non-numeric
 * value would throw NumberFormatException there.
 */
package com.valrera.v2.network.response.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FavoriteItem {

    @Expose
    @SerializedName("wish_data")
    private String                  data;

    @Expose
    @SerializedName("wish_count")
    private String                  dataCount;

    @Expose
    @SerializedName("wish_total_cnt")
    private String                  withCount;

    public String getData() {
        return data;
    }

    public String getDataCount() {
        return dataCount;
    }

    public String getWithCount() {
        return withCount;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDataCount(String dataCount) {
        this.dataCount = dataCount;
    }

    public void setWithCount(String withCount) {
        this.withCount = withCount;
    }
}
