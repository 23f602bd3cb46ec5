/*
 * Extends BaseResponse with a single FavoriteItem read from the JSON data object; when data is
 * missing or null, getItem returns null.
 */
package com.valrera.v2.network.response;

import app.dto.BaseResponse;
import com.valrera.v2.network.response.item.FavoriteItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FavoriteInfo extends BaseResponse {

    @Expose
    @SerializedName("data")
    private FavoriteItem item;

    public FavoriteItem getItem() {
        return item;
    }

    public void setItem(FavoriteItem item) {
        this.item = item;
    }
}
