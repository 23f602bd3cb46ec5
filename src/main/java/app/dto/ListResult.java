/*
 * Standalone envelope, not a BaseResponse subclass, with its own code and msg fields and a list of
 * DayStat under "data"; msg is parsed but has no getter.
 */
package app.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.model.DayStat;

import java.util.List;

public class ListResult {
    @SerializedName("code") @Expose private String code;
    @SerializedName("msg") @Expose private String msg;
    @SerializedName("data") @Expose private List<DayStat> data;

    public String getCode() { return code; }
    public List<DayStat> getData() { return data; }
}
