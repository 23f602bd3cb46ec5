/*
 * Root of the filter data, with five groups read from the keys basic, brand, color, price and
 * season. The groups differ in shape: basic splits into sections, brand nests two BrandItem lists,
 * and price holds named code lists.
 */
package com.valrera.v2.network.response.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterItem {

    @Expose
    @SerializedName("basic")
    private FilterBasicItem         basic;

    @Expose
    @SerializedName("brand")
    private FilterBrandItem         brand;

    /**
     * color and season share FilterCommonItem, so a change to that class affects both groups.
     */
    @Expose
    @SerializedName("color")
    private FilterCommonItem        color;

    /**
     * The price content is a list of name and code groups, not FilterOption entries.
     */
    @Expose
    @SerializedName("price")
    private FilterPriceItem         price;

    @Expose
    @SerializedName("season")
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
