package com.valrera.v2.network.response.item;

import java.util.List;

import k4.a_2;
import k4.c_2;

public class FilterPriceItem extends FilterDefaultItem {

    /**
     * Unlike the other sections, content here holds FilterPricePartItem groups.
     */
    @a_2
    @c_2("content")
    private List<FilterPricePartItem> content;

    public List<FilterPricePartItem> getContent() {
        return content;
    }

    public void setContent(List<FilterPricePartItem> content) {
        this.content = content;
    }
}
