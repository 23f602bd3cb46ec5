/*
 * Product card data read from one JSON object: brand, season, name, number, image, two separate
 * sets of price strings, a price prefix and suffix, and the isVaryPrice flag. Prices stay strings
 * exactly as received, so no formatting or arithmetic happens here.
 */
package com.valrera.v2.model;

import org.json.JSONObject;

import app.util.CommonUtils;

public class HomeInfoProduct {
    private String brandName;
    private String season;
    private String name;
    private int productNo;
    private String imagePath;
    private String originPrice;
    private String sellPrice;
    private String sellDcRate;
    private String originPrice2;
    private String sellPrice2;
    private String pricePrefix;
    private String priceSuffix;
    /**
     * Set only from prd_option_price_flag through CommonUtils.isOne, or later by setVaryPrice; its
     * getter is isVaryPrice.
     */
    private boolean isVaryPrice;

    public HomeInfoProduct() {}

    public String getBrandName() {
        return brandName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getName() {
        return name;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public String getOriginPrice2() {
        return originPrice2;
    }

    public String getPricePrefix() {
        return pricePrefix;
    }

    public String getPriceSuffix() {
        return priceSuffix;
    }

    public int getProductNo() {
        return productNo;
    }

    public String getSeason() {
        return season;
    }

    public String getSellDcRate() {
        return sellDcRate;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public String getSellPrice2() {
        return sellPrice2;
    }

    public boolean isVaryPrice() {
        return isVaryPrice;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public void setOriginPrice2(String originPrice2) {
        this.originPrice2 = originPrice2;
    }

    public void setPricePrefix(String pricePrefix) {
        this.pricePrefix = pricePrefix;
    }

    public void setPriceSuffix(String priceSuffix) {
        this.priceSuffix = priceSuffix;
    }

    public void setProductNo(int productNo) {
        this.productNo = productNo;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public void setSellDcRate(String sellDcRate) {
        this.sellDcRate = sellDcRate;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setSellPrice2(String sellPrice2) {
        this.sellPrice2 = sellPrice2;
    }

    public void setVaryPrice(boolean varyPrice) {
        isVaryPrice = varyPrice;
    }

    /**
     * Keys map as follows: ori_Brand to brandName, ori_FrontName to season and product_rear_name
     * to name. Absent keys give empty strings, and a missing or non-numeric no gives productNo 0.
     * A null jsonObject throws NullPointerException.
     */
    public HomeInfoProduct(JSONObject jsonObject) {
        brandName = jsonObject.optString("ori_Brand");
        season = jsonObject.optString("ori_FrontName");
        name = jsonObject.optString("product_rear_name");
        productNo = jsonObject.optInt("no");
        imagePath = jsonObject.optString("product_img1_temp");

        // or_price, sell_price_temp and sell_dc_rate_temp fill the first price set, kept as
        // strings so their text arrives unchanged.
        originPrice = jsonObject.optString("or_price");
        sellPrice = jsonObject.optString("sell_price_temp");
        sellDcRate = jsonObject.optString("sell_dc_rate_temp");

        // The keys ending in _string form a second price pair; nothing here derives one set from
        // the other.
        originPrice2 = jsonObject.optString("or_price_string");
        sellPrice2 = jsonObject.optString("sell_price_string");

        // Prefix and suffix are stored on their own and are not joined to either price.
        pricePrefix = jsonObject.optString("price_prefix");
        priceSuffix = jsonObject.optString("price_suffix");
        // optInt yields 0 when the flag is absent or not numeric. That value still goes through
        // CommonUtils.isOne.
        isVaryPrice = CommonUtils.isOne(jsonObject.optInt("prd_option_price_flag"));
    }
}
