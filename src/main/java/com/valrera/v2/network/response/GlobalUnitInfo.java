/*
 * Holds currency and delivery lists of CodeValue. Gson sets fields directly by reflection, so the
 * copying setters below apply only when code calls them.
 */
package com.valrera.v2.network.response;

import app.model.CodeValue;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GlobalUnitInfo {

    @Expose
    @SerializedName("currency")
    private List<CodeValue>          currencyList;

    @Expose
    @SerializedName("delivery")
    private List<CodeValue>          deliveryList;

    public List<CodeValue> getCurrencyList() {
        return currencyList;
    }

    public List<CodeValue> getDeliveryList() {
        return deliveryList;
    }

    /**
     * Keeps its own list, creating it on the first call and clearing it on later ones, then copies
     * the argument in, so the caller's list is never stored. A null argument throws
     * NullPointerException after that create or clear, and passing getCurrencyList's own result
     * leaves the list empty.
     */
    public void setCurrencyList(List<CodeValue> currencyList) {
        if (this.currencyList == null) {
            this.currencyList = new ArrayList<>();
        } else {
            this.currencyList.clear();
        }

        if (!currencyList.isEmpty()) {
            this.currencyList.addAll(currencyList);
        }

    }

    /**
     * Same rules as setCurrencyList, applied to the delivery list.
     */
    public void setDeliveryList(List<CodeValue> deliveryList) {
        if (this.deliveryList == null) {
            this.deliveryList = new ArrayList<>();
        } else {
            this.deliveryList.clear();
        }

        if (!deliveryList.isEmpty()) {
            this.deliveryList.addAll(deliveryList);
        }
    }
}
