/*
 * Gson-mapped holder for one entry of a response, binding the JSON keys "count", "day_kr2" and
 * "gap" to three String fields read and written through plain getters and setters, with no parsing
 * or checks.
 */
package com.valrera.v2.network.response.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OptionNewItem {
    @Expose
    @SerializedName("count")
    private String count;
    /**
     * Named date, but it keeps whatever text the "day_kr2" key carries; nothing here parses or
     * validates it as a date.
     */
    @Expose
    @SerializedName("day_kr2")
    private String date;
    @Expose
    @SerializedName("gap")
    private String gap;

    public String getCount() {
        return count;
    }

    public String getDate() {
        return date;
    }

    public String getGap() {
        return gap;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setGap(String gap) {
        this.gap = gap;
    }
}
