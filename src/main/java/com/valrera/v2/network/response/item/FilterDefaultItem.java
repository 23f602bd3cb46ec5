/*
 * Base class for filter groups and sections, holding key, limit, order and title. Gson also reads
 * superclass fields, so every subclass picks up these four keys from its own JSON object.
 */
package com.valrera.v2.network.response.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterDefaultItem {

    @Expose
    @SerializedName("key")
    private String                  key;

    /**
     * limit and order arrive as strings, so any numeric use needs parsing, and a missing key
     * leaves null.
     */
    @Expose
    @SerializedName("limit")
    private String                  limit;

    @Expose
    @SerializedName("order")
    private String                  order;

    @Expose
    @SerializedName("title")
    private String                  title;

    public String getKey() { return key; }

    public String getLimit() {
        return limit;
    }

    public String getOrder() {
        return order;
    }

    public String getTitle() {
        return title;
    }

    public void setKey(String key) { this.key = key; }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
