package com.valrera.v2.network.response;

import com.valrera.v2.network.response.item.UnitItem;

import java.util.ArrayList;
import java.util.List;

import k4.a_2;
import k4.c_2;

public class GlobalUnitInfo {

    @a_2
    @c_2("currency")
    private List<UnitItem>          currencyList;

    @a_2
    @c_2("delivery")
    private List<UnitItem>          deliveryList;

    /**
     * Null until the first set.
     */
    public List<UnitItem> getCurrencyList() {
        return currencyList;
    }

    public List<UnitItem> getDeliveryList() {
        return deliveryList;
    }

    /**
     * Copies into a list this object owns. A null argument throws NullPointerException, and
     * passing the list from getCurrencyList empties it because clear runs first.
     */
    public void setCurrencyList(List<UnitItem> currencyList) {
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
     * Follows the same copy rules as setCurrencyList.
     */
    public void setDeliveryList(List<UnitItem> deliveryList) {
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
