package com.valrera.v2.network.response.item;

import k4.a_2;
import k4.c_2;

/**
 * Base of the filter section classes, and all four fields start null.
 */
public class FilterDefaultItem {

    @a_2
    @c_2("key")
    private String                  key;

    /**
     * limit and order are strings, not numbers, so callers must parse them and handle null.
     */
    @a_2
    @c_2("limit")
    private String                  limit;

    @a_2
    @c_2("order")
    private String                  order;

    @a_2
    @c_2("title")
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
