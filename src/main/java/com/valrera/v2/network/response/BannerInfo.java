/*
 * Reads a response whose data key is a JSON array into a list of BannerItem, adding only that list
 * to what BaseResponse declares. A missing data key leaves the list null.
 */
package com.valrera.v2.network.response;

import app.dto.BaseResponse;
import com.valrera.v2.network.response.item.BannerItem;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BannerInfo extends BaseResponse {

    @Expose
    @SerializedName("data")
    private List<BannerItem>        itemList;

    public List<BannerItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<BannerItem> itemList) {
        this.itemList = itemList;
    }
}
