package com.valrera.v2.network.response.item;

import java.util.List;

import k4.a_2;
import k4.c_2;

/**
 * FilterItem uses this type for both color and season, and content may be null.
 */
public class FilterCommonItem extends FilterDefaultItem {

    @a_2
    @c_2("content")
    private List<FilterContentItem> contents;

    public List<FilterContentItem> getContents() {
        return contents;
    }

    public void setContents(List<FilterContentItem> contents) {
        this.contents = contents;
    }
}
