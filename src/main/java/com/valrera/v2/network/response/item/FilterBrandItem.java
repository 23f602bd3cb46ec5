package com.valrera.v2.network.response.item;

import k4.a_2;
import k4.c_2;

public class FilterBrandItem extends FilterDefaultItem {

    /**
     * Holds a single part object here rather than a list as in the other sections.
     */
    @a_2
    @c_2("content")
    private FilterBrandPartItem     content;

    public FilterBrandPartItem getContent() {
        return content;
    }

    public void setContent(FilterBrandPartItem content) {
        this.content = content;
    }
}
