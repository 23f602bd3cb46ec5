/*
 * Reads the JSON data array into a list of RenewalHomeItem, the class's only field; a missing data
 * key leaves getData returning null.
 */
package com.valrera.v2.network.response;

import com.valrera.v2.network.response.item.RenewalHomeItem;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RenewalHomeInfo {

    @Expose
    @SerializedName("data")
    private List<RenewalHomeItem>   data;

    public List<RenewalHomeItem> getData() {
        return data;
    }

    public void setData(List<RenewalHomeItem> data) {
        this.data = data;
    }
}
