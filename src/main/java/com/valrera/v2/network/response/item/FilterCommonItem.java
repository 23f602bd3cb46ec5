/*
 * Generic filter group that FilterItem uses for both color and season: the FilterDefaultItem
 * fields plus a FilterOption list read from content.
 */
package com.valrera.v2.network.response.item;

import app.model.FilterOption;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterCommonItem extends FilterDefaultItem {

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
