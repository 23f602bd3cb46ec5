/*
 * List of FilterOption entries under a key and a title. The one-argument constructor uses an empty
 * title, and subHintMessage and titleSub start as null.
 */
package com.valrera.v2.model;

import app.model.FilterOption;

import java.util.ArrayList;

public class FilterVisibleGroup extends ArrayList<FilterOption> {
    public String key;
    public String subHintMessage;
    public String title;
    public String titleSub;

    public FilterVisibleGroup(String key) {
        this(key, "");
    }

    public FilterVisibleGroup(String key, String title) {
        this.key = key;
        this.title = title;
    }
}
