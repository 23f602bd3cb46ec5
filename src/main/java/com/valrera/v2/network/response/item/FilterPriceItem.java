/*
 * Price filter group: the FilterDefaultItem fields plus content parsed as a list of
 * FilterPricePartItem, each a name with integer codes.
 */
package com.valrera.v2.network.response.item;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterPriceItem extends FilterDefaultItem {

    @Expose
    @SerializedName("content")
    private List<FilterPricePartItem> content;

    public List<FilterPricePartItem> getContent() {
        return content;
    }

    public void setContent(List<FilterPricePartItem> content) {
        this.content = content;
    }
}
