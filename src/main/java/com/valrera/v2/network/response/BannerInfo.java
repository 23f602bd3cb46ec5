package com.valrera.v2.network.response;

import com.valrera.v2.network.response.item.BannerItem;

import java.util.List;

import k4.a_2;
import k4.c_2;

public class BannerInfo extends DefaultResult {

    @a_2
    @c_2("data")
    private List<BannerItem>        itemList;

    /**
     * Returns the stored list itself, so changes a caller makes to it show up here.
     */
    public List<BannerItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<BannerItem> itemList) {
        this.itemList = itemList;
    }
}
