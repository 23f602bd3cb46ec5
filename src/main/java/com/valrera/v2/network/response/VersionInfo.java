/*
 * Holds a code string and one VersionItem from the data object. Nothing here compares versions or
 * checks code, and a missing data key makes getData return null.
 */
package com.valrera.v2.network.response;

import com.valrera.v2.network.response.item.VersionItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionInfo {

    @Expose
    @SerializedName("code")
    private String                  code;

    @Expose
    @SerializedName("data")
    private VersionItem             data;

    public String getCode() {
        return code;
    }

    public VersionItem getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(VersionItem data) {
        this.data = data;
    }
}
