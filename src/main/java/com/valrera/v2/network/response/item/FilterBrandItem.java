/*
 * Brand filter group: inherited FilterDefaultItem fields plus a content object, not an array,
 * parsed into one FilterBrandPartItem.
 */
package com.valrera.v2.network.response.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterBrandItem extends FilterDefaultItem {

    @Expose
    @SerializedName("content")
    private FilterBrandPartItem     content;

    public FilterBrandPartItem getContent() {
        return content;
    }

    public void setContent(FilterBrandPartItem content) {
        this.content = content;
    }
}
