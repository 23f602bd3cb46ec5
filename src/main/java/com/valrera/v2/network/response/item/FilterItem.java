package com.valrera.v2.network.response.item;

import k4.a_2;
import k4.c_2;

/**
 * Five sections with three different shapes: basic has named parts, brand has a single part, and
 * color and season share FilterCommonItem.
 */
public class FilterItem {

    @a_2
    @c_2("basic")
    private FilterBasicItem         basic;

    @a_2
    @c_2("brand")
    private FilterBrandItem         brand;

    @a_2
    @c_2("color")
    private FilterCommonItem        color;

    /**
     * The price content is a list of name and code groups, not FilterContentItem entries.
     */
    @a_2
    @c_2("price")
    private FilterPriceItem         price;

    @a_2
    @c_2("season")
    private FilterCommonItem        season;

    public FilterBasicItem getBasic() {
        return basic;
    }

    public FilterBrandItem getBrand() {
        return brand;
    }

    public FilterCommonItem getColor() {
        return color;
    }

    public FilterPriceItem getPrice() {
        return price;
    }

    public FilterCommonItem getSeason() {
        return season;
    }

    public void setBasic(FilterBasicItem basic) {
        this.basic = basic;
    }

    public void setBrand(FilterBrandItem brand) {
        this.brand = brand;
    }

    public void setColor(FilterCommonItem color) {
        this.color = color;
    }

    public void setPrice(FilterPriceItem price) {
        this.price = price;
    }

    public void setSeason(FilterCommonItem season) {
        this.season = season;
    }
}
