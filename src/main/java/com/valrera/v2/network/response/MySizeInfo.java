/*
 * Reads two strings, info_str into infoHtml and is_use into isUse. isUse stays a String rather
 * than a boolean, so any flag test has to compare text; nothing here parses or validates either
 * value.
 */
package com.valrera.v2.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MySizeInfo {

    @Expose
    @SerializedName("info_str")
    private String                  infoHtml;

    @Expose
    @SerializedName("is_use")
    private String                  isUse;

    public String getInfoHtml() {
        return infoHtml;
    }

    public String getIsUse() {
        return isUse;
    }

    public void setInfoHtml(String infoHtml) {
        this.infoHtml = infoHtml;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }
}
