/*
 * Holds a "result" string and an integer "count"; a missing "count" keeps the int default of zero.
 */
package app.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountResult {
    @SerializedName("result") @Expose private String result;
    @SerializedName("count") @Expose private int count;

    public String getResult() { return result; }
    public int getCount() { return count; }
}
