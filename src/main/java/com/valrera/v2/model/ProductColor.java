package com.valrera.v2.model;

import k4.a_2;
import k4.c_2;

public class ProductColor {

    /**
     * The key "color_code" maps to color, while "color" maps to colorKey, so the field names and
     * keys are crossed.
     */
    @a_2
    @c_2("color_code")
    private String color;

    @a_2
    @c_2("color")
    private String colorKey;

    @a_2
    @c_2("prd_num")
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
