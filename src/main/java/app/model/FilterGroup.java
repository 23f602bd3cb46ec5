package app.model;

import s4.a_2;
import s4.c_2;

/**
 * Base for OptionFilter, ChoiceFilter, BrandFilter, PriceFilter and BasicFilterGroup.
 */
public class FilterGroup {
    @a_2
    @c_2("key")
    private String key;

    @a_2
    @c_2("title")
    private String title;

    /**
     * limit is a String; parse it before comparing numerically.
     */
    @a_2
    @c_2("limit")
    private String limit;

    @a_2
    @c_2("order")
    private String order;

    public String getKey() {
        return key;
    }

    public String getLimit() {
        return limit;
    }

    public String getTitle() {
        return title;
    }
}
