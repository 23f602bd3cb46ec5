/*
 * Gson-mapped holder for one option record of a response, binding thirteen JSON keys to fields
 * exposed through getter and setter pairs. Every field but lastPrice is a String holding the raw
 * JSON text, and lastPrice alone is an int. No method converts, validates or derives anything, so
 * each getter returns exactly what deserialization or the last setter stored. A key absent from
 * the JSON leaves its field at the Java default: null for the strings, 0 for lastPrice.
 */
package com.valrera.v2.network.response.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductOptionItem {
    @Expose
    @SerializedName("op_color_temp")
    private String color;
    @Expose
    @SerializedName("search_color")
    private String colorAid;
    /**
     * colorCode takes "op_color" while color takes "op_color_temp"; the two are filled
     * independently, and nothing keeps them matched.
     */
    @Expose
    @SerializedName("op_color")
    private String colorCode;
    @Expose
    @SerializedName("op_full_title_temp")
    private String fullName;
    @Expose
    @SerializedName("op_uid")
    private String id;
    @Expose
    @SerializedName("op_size_info_temp")
    private String labelSize;
    /**
     * The only numeric field: a missing key leaves 0, and a value Gson cannot read as an int, such
     * as "1,200", makes deserialization of the whole object fail instead of storing text.
     */
    @Expose
    @SerializedName("op_last_price")
    private int lastPrice;
    /**
     * Filled from its own key, separately from lastPrice, so lastPrice can be 0 while this string
     * holds any text or null.
     */
    @Expose
    @SerializedName("op_last_dc_price_temp")
    private String lastVisibleDcPrice;
    @Expose
    @SerializedName("op_last_price_temp")
    private String lastVisiblePrice;
    @Expose
    @SerializedName("op_name")
    private String name;
    /**
     * Kept as a String, so compareTo on two values orders "10" before "9"; a numeric order needs
     * parsing first.
     */
    @Expose
    @SerializedName("optionSort")
    private String orderBy;
    @Expose
    @SerializedName("op_realsize_info_temp")
    private String realSize;
    /**
     * "op_em_size" is also mapped by WareHouseItem, where the same value is named sizeId.
     */
    @Expose
    @SerializedName("op_em_size")
    private String sizeCode;

    public String getColor() {
        return color;
    }

    public String getColorAid() {
        return colorAid;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getFullName() {
        return fullName;
    }

    public String getId() {
        return id;
    }

    public String getLabelSize() {
        return labelSize;
    }

    public int getLastPrice() {
        return lastPrice;
    }

    public String getLastVisibleDcPrice() {
        return lastVisibleDcPrice;
    }

    public String getLastVisiblePrice() {
        return lastVisiblePrice;
    }

    public String getName() {
        return name;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getRealSize() {
        return realSize;
    }

    public String getSizeCode() {
        return sizeCode;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setColorAid(String colorAid) {
        this.colorAid = colorAid;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabelSize(String labelSize) {
        this.labelSize = labelSize;
    }

    public void setLastPrice(int lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setLastVisibleDcPrice(String lastVisibleDcPrice) {
        this.lastVisibleDcPrice = lastVisibleDcPrice;
    }

    public void setLastVisiblePrice(String lastVisiblePrice) {
        this.lastVisiblePrice = lastVisiblePrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setRealSize(String realSize) {
        this.realSize = realSize;
    }

    public void setSizeCode(String sizeCode) {
        this.sizeCode = sizeCode;
    }
}
