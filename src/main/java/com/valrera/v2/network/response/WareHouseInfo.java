/*
 * Carries one product's option reply and reads the same SizeData, msg, real_price and prd_num keys
 * as ProductOptionInfo, plus a boolean flag. The SizeData array is parsed into WareHouseItem
 * rather than ProductOptionItem.
 */
package com.valrera.v2.network.response;

import com.valrera.v2.network.response.item.WareHouseItem;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WareHouseInfo {

    /**
     * A missing prd_buy_option_etc_flag key leaves false, so an absent flag reads the same as an
     * explicit false.
     */
    @Expose
    @SerializedName("prd_buy_option_etc_flag")
    private boolean                 buyOptionEtc;

    @Expose
    @SerializedName("SizeData")
    private List<WareHouseItem>     itemList;

    @Expose
    @SerializedName("msg")
    private String                  msg;

    /**
     * Same int handling as ProductOptionInfo's price: absent gives 0.
     */
    @Expose
    @SerializedName("real_price")
    private int                     price;

    @Expose
    @SerializedName("prd_num")
    private String                  productNo;

    public List<WareHouseItem> getItemList() {
        return itemList;
    }

    public String getMsg() {
        return msg;
    }

    public int getPrice() {
        return price;
    }

    public String getProductNo() {
        return productNo;
    }

    public boolean isBuyOptionEtc() {
        return buyOptionEtc;
    }

    public void setBuyOptionEtc(boolean buyOptionEtc) {
        this.buyOptionEtc = buyOptionEtc;
    }

    public void setItemList(List<WareHouseItem> itemList) {
        this.itemList = itemList;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }
}
