/*
 * Stock and warehouse details for one product option, read from op_ keys and warehouse keys in
 * JSON. Every field is a string and none has a setter, so values come only from deserialization.
 * Absent keys leave the getters returning null, and op_color_temp is read from JSON but has no
 * getter here.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StockOption {
    @Expose
    @SerializedName("op_uid")
    private String opUid;

    @Expose
    @SerializedName("op_full_title_temp")
    private String opFullTitleTemp;

    @Expose
    @SerializedName("op_color_temp")
    private String opColorTemp;

    @Expose
    @SerializedName("op_size_info_temp")
    private String opSizeInfoTemp;

    @Expose
    @SerializedName("op_realsize_info_temp")
    private String opRealsizeInfoTemp;

    @Expose
    @SerializedName("warehouse_uid_chk")
    private String warehouseUidChk;

    @Expose
    @SerializedName("op_color")
    private String opColor;

    @Expose
    @SerializedName("op_em_size")
    private String opEmSize;

    @Expose
    @SerializedName("op_stock_plan_temp")
    private String opStockPlanTemp;

    @Expose
    @SerializedName("warehouse_push_id")
    private String warehousePushId;

    public String getOpColor() {
        return opColor;
    }

    public String getOpUid() {
        return opUid;
    }

    /**
     * Returns the op_stock_plan_temp value; this getter is the only accessor for that field, so
     * code that needs the stock plan must call it by this name.
     */
    public String getWarehousePushDate() {
        return opStockPlanTemp;
    }

    public String getWarehousePushId() {
        return warehousePushId;
    }

    public String getWarehouseUidChk() {
        return warehouseUidChk;
    }

    public String getOpFullTitleTemp() {
        return opFullTitleTemp;
    }

    public String getOpEmSize() {
        return opEmSize;
    }

    public String getOpSizeInfoTemp() {
        return opSizeInfoTemp;
    }

    public String getOpRealsizeInfoTemp() {
        return opRealsizeInfoTemp;
    }
}
