/*
 * One section of the basic filter: the inherited FilterDefaultItem fields plus a list of
 * FilterOption read from content.
 */
package com.valrera.v2.network.response.item;

import app.model.FilterOption;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterBasicPartItem extends FilterDefaultItem {

    @Expose
    @SerializedName("content")
    private List<FilterOption> contents;

    public List<FilterOption> getContents() {
        return contents;
    }

    public void setContents(List<FilterOption> contents) {
        this.contents = contents;
    }
}
