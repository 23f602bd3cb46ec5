/*
 * Mutable holder for five strings named onePlus, twoPlus, prdSize, vipPrice and vipPriceAll, each
 * set and read through a plain setter and getter.
 */
package com.valrera.v2.model;

/**
 * Only the implicit default constructor exists, so every field starts null and stays so until its
 * setter is called.
 */
public class ProductLinks {
    private String onePlus;
    private String prdSize;
    private String twoPlus;
    private String vipPrice;
    private String vipPriceAll;

    public String getOnePlus() {
        return onePlus;
    }

    public String getPrdSize() {
        return prdSize;
    }

    public String getTwoPlus() {
        return twoPlus;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public String getVipPriceAll() {
        return vipPriceAll;
    }

    public void setOnePlus(String onePlus) {
        this.onePlus = onePlus;
    }

    public void setPrdSize(String prdSize) {
        this.prdSize = prdSize;
    }

    public void setTwoPlus(String twoPlus) {
        this.twoPlus = twoPlus;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }

    public void setVipPriceAll(String vipPriceAll) {
        this.vipPriceAll = vipPriceAll;
    }

}
