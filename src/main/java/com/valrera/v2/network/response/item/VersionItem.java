/*
 * Gson-mapped holder for version data: the keys "update", "versionCode" and "version" land in
 * three String fields with plain accessors and no parsing.
 */
package com.valrera.v2.network.response.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionItem {
    @Expose
    @SerializedName("update")
    private String updateYn;
    /**
     * versionCode stays text, so String comparison orders "10" before "9"; Integer.parseInt gives
     * the number but throws NumberFormatException on null or non-digits.
     */
    @Expose
    @SerializedName("versionCode")
    private String versionCode;
    @Expose
    @SerializedName("version")
    private String versionName;

    public String getUpdateYn() {
        return updateYn;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setUpdateYn(String updateYn) {
        this.updateYn = updateYn;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
