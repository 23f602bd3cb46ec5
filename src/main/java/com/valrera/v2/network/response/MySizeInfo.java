package com.valrera.v2.network.response;

import k4.a_2;
import k4.c_2;

public class MySizeInfo {

    @a_2
    @c_2("info_str")
    private String                  infoHtml;

    /**
     * Kept as a String rather than a boolean, so callers compare its text and must allow for null.
     */
    @a_2
    @c_2("is_use")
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
