/*
 * Top-level wrapper for the filter reply: the JSON data object becomes one FilterItem, which in
 * turn holds the basic, brand, color, price and season groups.
 */
package com.valrera.v2.network.response;

import com.valrera.v2.network.response.item.FilterItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterInfo {

    @Expose
    @SerializedName("data")
    private FilterItem              data;

    public FilterItem getData() {
        return data;
    }

    public void setData(FilterItem data) {
        this.data = data;
    }
}
