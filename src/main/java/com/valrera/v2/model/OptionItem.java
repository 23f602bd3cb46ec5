/*
 * Holds an option's identifier, name, colour and size strings, set only through its constructors.
 * With no setters, the values stay fixed once the object is built.
 */
package com.valrera.v2.model;

public class OptionItem {
    private String color;
    private String fullName;
    private String labelSize;
    private String opColor;
    private String opEmSize;
    private String optNameAll;
    private String realSize;
    /**
     * uid is only a stored string; nothing here checks that it is unique or non-null.
     */
    private String uid;

    /**
     * In this five-argument form, opColor, opEmSize and optNameAll stay null.
     */
    public OptionItem(String uid, String fullName, String color, String labelSize,
                      String realSize) {
        this.uid = uid;
        this.fullName = fullName;
        this.color = color;
        this.labelSize = labelSize;
        this.realSize = realSize;
    }

    public String getColor() {
        return color;
    }

    public String getFullName() {
        return fullName;
    }

    public String getLabelSize() {
        return labelSize;
    }

    public String getOpColor() {
        return opColor;
    }

    public String getOpEmSize() {
        return opEmSize;
    }

    public String getOptNameAll() {
        return optNameAll;
    }

    public String getRealSize() {
        return realSize;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Adds optNameAll, but opColor and opEmSize stay null.
     */
    public OptionItem(String uid, String fullName, String color, String labelSize,
                      String realSize, String optNameAll) {
        this.uid = uid;
        this.fullName = fullName;
        this.color = color;
        this.labelSize = labelSize;
        this.realSize = realSize;
        this.optNameAll = optNameAll;
    }

    /**
     * Adds opColor and opEmSize, but optNameAll stays null. No constructor fills all eight fields,
     * so readers must expect null in whichever ones the chosen form skipped.
     */
    public OptionItem(String uid, String fullName, String color, String labelSize,
                      String realSize, String opColor, String opEmSize) {
        this.uid = uid;
        this.fullName = fullName;
        this.color = color;
        this.labelSize = labelSize;
        this.realSize = realSize;
        this.opColor = opColor;
        this.opEmSize = opEmSize;
    }
}
