/*
 * Per-day count read from the JSON keys day_kr2, count and gap, all kept as strings; getDay
 * returns day_kr2, and setGap can replace only gap.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DayStat {
    @Expose
    @SerializedName("day_kr2")
    private String dayKr2;

    @Expose
    @SerializedName("count")
    private String count;

    @Expose
    @SerializedName("gap")
    private String gap;

    public String getCount() {
        return count;
    }

    public String getDay() {
        return dayKr2;
    }

    public String getGap() {
        return gap;
    }

    public void setGap(String gap) {
        this.gap = gap;
    }
}
