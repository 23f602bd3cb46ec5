/*
 * Reads the JSON data array into a list of IntroBaseItem; the explicit null initializer is Java's
 * default, so a missing key still gives null.
 */
package com.valrera.v2.network.response;

import com.valrera.v2.network.response.item.IntroBaseItem;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IntroInfo {

    @Expose
    @SerializedName("data")
    private List<IntroBaseItem> data = null;

    public List<IntroBaseItem> getData() {
        return data;
    }

    public void setData(List<IntroBaseItem> data) {
        this.data = data;
    }
}
