/*
 * Gson-mapped holder for a per-option record that reuses seven of ProductOptionItem's JSON keys
 * under different field names: op_full_title_temp becomes sizeFullName, op_em_size sizeId,
 * op_size_info_temp sizeLabel and op_realsize_info_temp sizeReal. It adds op_stock_plan_temp,
 * warehouse_push_id and warehouse_uid_chk. All ten fields are Strings kept exactly as received,
 * with plain getters and setters and no derived values.
 */
package com.valrera.v2.network.response.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WareHouseItem {
    @Expose
    @SerializedName("op_color_temp")
    private String color;
    @Expose
    @SerializedName("op_color")
    private String colorCode;
    @Expose
    @SerializedName("op_uid")
    private String id;
    /**
     * planDate holds the raw text of "op_stock_plan_temp"; nothing here parses it as a date, and a
     * missing key leaves null.
     */
    @Expose
    @SerializedName("op_stock_plan_temp")
    private String planDate;
    @Expose
    @SerializedName("warehouse_push_id")
    private String pushId;
    /**
     * registerYn stores "warehouse_uid_chk" as text with no boolean conversion; a missing key
     * leaves null, so calling a String method on it throws NullPointerException.
     */
    @Expose
    @SerializedName("warehouse_uid_chk")
    private String registerYn;
    @Expose
    @SerializedName("op_full_title_temp")
    private String sizeFullName;
    @Expose
    @SerializedName("op_em_size")
    private String sizeId;
    @Expose
    @SerializedName("op_size_info_temp")
    private String sizeLabel;
    @Expose
    @SerializedName("op_realsize_info_temp")
    private String sizeReal;

    public String getColor() {
        return color;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getId() {
        return id;
    }

    public String getPlanDate() {
        return planDate;
    }

    public String getPushId() {
        return pushId;
    }

    public String getRegisterYn() {
        return registerYn;
    }

    public String getSizeFullName() {
        return sizeFullName;
    }

    public String getSizeId() {
        return sizeId;
    }

    public String getSizeLabel() {
        return sizeLabel;
    }

    public String getSizeReal() {
        return sizeReal;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setRegisterYn(String registerYn) {
        this.registerYn = registerYn;
    }

    public void setSizeFullName(String sizeFullName) {
        this.sizeFullName = sizeFullName;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public void setSizeLabel(String sizeLabel) {
        this.sizeLabel = sizeLabel;
    }

    public void setSizeReal(String sizeReal) {
        this.sizeReal = sizeReal;
    }
}
