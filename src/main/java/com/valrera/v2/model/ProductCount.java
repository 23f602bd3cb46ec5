/*
 * Plain mutable holder for five text values: brand name, label size, product name, real size and
 * season.
 */
package com.valrera.v2.model;

/**
 * No constructor is declared, so the default one leaves every field null until its setter runs;
 * nothing here checks or converts the values.
 */
public class ProductCount {
    private String brandName;
    private String labelSize;
    private String productName;
    private String realSize;
    private String season;

    public String getBrandName() {
        return brandName;
    }

    public String getLabelSize() {
        return labelSize;
    }

    public String getProductName() {
        return productName;
    }

    public String getRealSize() {
        return realSize;
    }

    public String getSeason() {
        return season;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setLabelSize(String labelSize) {
        this.labelSize = labelSize;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRealSize(String realSize) {
        this.realSize = realSize;
    }

    public void setSeason(String season) {
        this.season = season;
    }
}
