/*
 * Gson-mapped entry for one colour choice, holding three strings read from the JSON keys named in
 * @SerializedName.
 */
package com.valrera.v2.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductColor {

    /**
     * The JSON key "color_code" fills this field, while the key "color" fills colorKey; the names
     * cross over, so keep the two mappings in step when renaming.
     */
    @Expose
    @SerializedName("color_code")
    private String color;

    @Expose
    @SerializedName("color")
    private String colorKey;

    @Expose
    @SerializedName("prd_num")
    private String prdNum;

    public String getColor() {
        return this.color;
    }


    public String getColorKey() {
        return this.colorKey;
    }


    public String getPrdNum() {
        return this.prdNum;
    }


    public void setColor(String color) {
        this.color = color;
    }

    public void setColorKey(String colorKey) {
        this.colorKey = colorKey;
    }

    public void setPrdNum(String prdNum) {
        this.prdNum = prdNum;
    }
}
