/*
 * Records a selection inside a two-level list as a group code and index plus an item code and
 * index. The constructor sets all four together, and setters can change each one later.
 */
package com.valrera.v2.model;

public class ExpandOption {
    private String groupCode;
    private int groupIndex;
    private String itemCode;
    private int itemIndex;

    /**
     * Codes and indexes are stored as given; nothing checks that an index matches its code.
     */
    public ExpandOption(String groupCode, int groupIndex, String itemCode, int itemIndex) {
        this.groupCode = groupCode;
        this.groupIndex = groupIndex;
        this.itemCode = itemCode;
        this.itemIndex = itemIndex;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public String getItemCode() {
        return itemCode;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }
}
