package com.valrera.v2.network.response.item;

import k4.a_2;
import k4.c_2;

/**
 * Extends FilterDefaultItem, and each of its five parts does too, so key, limit, order and title
 * exist at both levels.
 */
public class FilterBasicItem extends FilterDefaultItem {

    /**
     * Any of the five parts may be null on its own, so check each one before reading its contents.
     */
    @a_2
    @c_2("bottom")
    private FilterBasicPartItem     bottom;

    @a_2
    @c_2("etc")
    private FilterBasicPartItem     etc;

    @a_2
    @c_2("gender")
    private FilterBasicPartItem     gender;

    @a_2
    @c_2("shoes")
    private FilterBasicPartItem     shoes;

    @a_2
    @c_2("top")
    private FilterBasicPartItem     top;

    public FilterBasicPartItem getBottom() {
        return bottom;
    }

    public FilterBasicPartItem getEtc() {
        return etc;
    }

    public FilterBasicPartItem getGender() {
        return gender;
    }

    public FilterBasicPartItem getShoes() {
        return shoes;
    }

    public FilterBasicPartItem getTop() {
        return top;
    }

    public void setBottom(FilterBasicPartItem bottom) {
        this.bottom = bottom;
    }

    public void setEtc(FilterBasicPartItem etc) {
        this.etc = etc;
    }

    public void setGender(FilterBasicPartItem gender) {
        this.gender = gender;
    }

    public void setShoes(FilterBasicPartItem shoes) {
        this.shoes = shoes;
    }

    public void setTop(FilterBasicPartItem top) {
        this.top = top;
    }
}
