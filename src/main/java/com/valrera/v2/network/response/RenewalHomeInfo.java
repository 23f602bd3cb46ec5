package com.valrera.v2.network.response;

import com.valrera.v2.network.response.item.RenewalHomeItem;

import java.util.List;

import k4.a_2;
import k4.c_2;

public class RenewalHomeInfo {

    @a_2
    @c_2("data")
    private List<RenewalHomeItem>   data;

    /**
     * Returns null until setData runs, and the list is shared rather than copied.
     */
    public List<RenewalHomeItem> getData() {
        return data;
    }

    public void setData(List<RenewalHomeItem> data) {
        this.data = data;
    }
}
