/*
 * Gathers one product's option data from a single JSON object: a price with prefix and suffix text
 * around it, the product number, a message and the option list. Several JSON keys differ from the
 * Java names, and the class adds no checks.
 */
package com.valrera.v2.network.response;

import com.valrera.v2.network.response.item.ProductOptionItem;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductOptionInfo {

    @Expose
    @SerializedName("msg")
    private String                      message;

    @Expose
    @SerializedName("prd_num")
    private String                      num;

    /**
     * The key SizeData is capitalised, unlike its neighbours; Gson's match is exact, so a key
     * spelled sizeData would leave this list null.
     */
    @Expose
    @SerializedName("SizeData")
    private List<ProductOptionItem>     optionList;

    /**
     * Read from real_price as an int: a missing key gives 0, and a fractional or out-of-range
     * number in the JSON makes Gson fail the whole parse.
     */
    @Expose
    @SerializedName("real_price")
    private int                         price;

    @Expose
    @SerializedName("price_prefix")
    private String                      unitPrefix;

    @Expose
    @SerializedName("price_suffix")
    private String                      unitSuffix;

    public String getMessage() {
        return message;
    }

    public String getNum() {
        return num;
    }

    public List<ProductOptionItem> getOptionList() {
        return optionList;
    }

    public int getPrice() {
        return price;
    }

    public String getUnitPrefix() {
        return unitPrefix;
    }

    public String getUnitSuffix() {
        return unitSuffix;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setOptionList(List<ProductOptionItem> optionList) {
        this.optionList = optionList;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setUnitPrefix(String unitPrefix) {
        this.unitPrefix = unitPrefix;
    }

    public void setUnitSuffix(String unitSuffix) {
        this.unitSuffix = unitSuffix;
    }
}
