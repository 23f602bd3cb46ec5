/*
 * Holds two lists of BrandItem: int_data fills sellOrder and string_data fills wordOrder. Nothing
 * here sorts, merges or checks them, and either list is null when its key is absent.
 */
package com.valrera.v2.network.response.item;

import app.model.BrandItem;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterBrandPartItem {

    @Expose
    @SerializedName("int_data")
    private List<BrandItem>  sellOrder;

    @Expose
    @SerializedName("string_data")
    private List<BrandItem>  wordOrder;

    public List<BrandItem> getSellOrder() {
        return sellOrder;
    }

    public List<BrandItem> getWordOrder() {
        return wordOrder;
    }

    public void setSellOrder(List<BrandItem> sellOrder) {
        this.sellOrder = sellOrder;
    }

    public void setWordOrder(List<BrandItem> wordOrder) {
        this.wordOrder = wordOrder;
    }
}
