/*
 * Groups five FilterBasicPartItem sections read from the keys gender, top, bottom, shoes and etc.
 * Because this class and each section both extend FilterDefaultItem, Gson reads key, limit, order
 * and title at both levels, so the group and every section carry their own copies.
 */
package com.valrera.v2.network.response.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterBasicItem extends FilterDefaultItem {

    @Expose
    @SerializedName("bottom")
    private FilterBasicPartItem     bottom;

    @Expose
    @SerializedName("etc")
    private FilterBasicPartItem     etc;

    @Expose
    @SerializedName("gender")
    private FilterBasicPartItem     gender;

    /**
     * A missing section key leaves only that field null, so each getter may return null on its
     * own.
     */
    @Expose
    @SerializedName("shoes")
    private FilterBasicPartItem     shoes;

    @Expose
    @SerializedName("top")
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
