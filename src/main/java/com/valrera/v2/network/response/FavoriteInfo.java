package com.valrera.v2.network.response;

import com.valrera.v2.network.response.item.FavoriteItem;

import k4.a_2;
import k4.c_2;

public class FavoriteInfo extends DefaultResult {

    @a_2
    @c_2("data")
    private FavoriteItem item;

    /**
     * Null until set, since nothing here creates a default item.
     */
    public FavoriteItem getItem() {
        return item;
    }

    public void setItem(FavoriteItem item) {
        this.item = item;
    }
}
