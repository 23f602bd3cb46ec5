/*
 * Reads "is_use" and "info_str" as plain strings; callers compare is_use themselves.
 */
package app.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusInfo {
    @SerializedName("is_use") @Expose private String isUse;
    @SerializedName("info_str") @Expose private String infoStr;

    public String getInfoStr() { return infoStr; }
    public String getIsUse() { return isUse; }
}
