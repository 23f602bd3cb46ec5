package com.valrera.v2.network.response;

import com.valrera.v2.network.response.item.FilterItem;

import k4.a_2;
import k4.c_2;

/**
 * Wraps one FilterItem, and getData returns null until setData is called.
 */
public class FilterInfo {

    @a_2
    @c_2("data")
    private FilterItem              data;

    public FilterItem getData() {
        return data;
    }

    public void setData(FilterItem data) {
        this.data = data;
    }
}
