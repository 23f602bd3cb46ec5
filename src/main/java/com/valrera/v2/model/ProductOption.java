/*
 * Copies one ProductOptionItem into a read-only option object. The constructor pulls every value
 * once, and since there are no setters the getters only return those copies.
 */
package com.valrera.v2.model;

import android.text.TextUtils;

import com.valrera.v2.network.response.item.ProductOptionItem;

public class ProductOption {
    private String uid;
    private String name;
    private String color;
    private String colorCode;
    private String worldSize;
    private String realSize;
    private String sizeCode;
    private String orderBy;
    private String fullName;
    private int price;
    private String priceDcVisible;
    private String priceVisible;

    /**
     * A null item throws NullPointerException on the first getter call; the item itself is not
     * kept, so later changes to it are not seen here.
     */
    public ProductOption(ProductOptionItem item) {
        this.uid = item.getId();
        this.name = item.getName();
        this.color = item.getColor();
        // Colour falls back to getColorAid when getColor is null or "": color "" with colorAid
        // "A1" gives color "A1". If both are empty, the fallback value is kept as it is.
        if (TextUtils.isEmpty(item.getColor())) {
            this.color = item.getColorAid();
        }
        this.colorCode = item.getColorCode();
        // worldSize takes the item's label size, and price takes the item's last price as an int.
        this.worldSize = item.getLabelSize();
        this.realSize = item.getRealSize();
        this.sizeCode = item.getSizeCode();
        this.orderBy = item.getOrderBy();
        this.fullName = item.getFullName();
        this.price = item.getLastPrice();
        this.priceDcVisible = item.getLastVisibleDcPrice();
        this.priceVisible = item.getLastVisiblePrice();
    }

    public String getColor() {
        return color;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getFullName() {
        return fullName;
    }

    public String getName() {
        return name;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public int getPrice() {
        return price;
    }

    public String getPriceDcVisible() {
        return priceDcVisible;
    }

    public String getPriceVisible() {
        return priceVisible;
    }

    public String getRealSize() {
        return realSize;
    }

    public String getSizeCode() {
        return sizeCode;
    }

    public String getUid() {
        return uid;
    }

    public String getWorldSize() {
        return worldSize;
    }
}
