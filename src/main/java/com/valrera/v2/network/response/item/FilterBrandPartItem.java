package com.valrera.v2.network.response.item;

import java.util.List;

import k4.a_2;
import k4.c_2;

/**
 * Two lists of the same element type. Either may be null, and neither is copied on set.
 */
public class FilterBrandPartItem {

    @a_2
    @c_2("int_data")
    private List<FilterBrandOrderItem>  sellOrder;

    @a_2
    @c_2("string_data")
    private List<FilterBrandOrderItem>  wordOrder;

    public List<FilterBrandOrderItem> getSellOrder() {
        return sellOrder;
    }

    public List<FilterBrandOrderItem> getWordOrder() {
        return wordOrder;
    }

    public void setSellOrder(List<FilterBrandOrderItem> sellOrder) {
        this.sellOrder = sellOrder;
    }

    public void setWordOrder(List<FilterBrandOrderItem> wordOrder) {
        this.wordOrder = wordOrder;
    }
}
