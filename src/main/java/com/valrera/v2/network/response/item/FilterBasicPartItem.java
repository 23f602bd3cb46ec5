package com.valrera.v2.network.response.item;

import java.util.List;

import k4.a_2;
import k4.c_2;

/**
 * Has the same shape as FilterCommonItem: a content list on top of FilterDefaultItem's fields.
 */
public class FilterBasicPartItem extends FilterDefaultItem {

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
