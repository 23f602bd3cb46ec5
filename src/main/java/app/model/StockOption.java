package app.model;

import s4.a_2;
import s4.c_2;

/**
 * Shares several op_* fields with ProductOption but is a separate class with no price fields.
 */
public class StockOption {
    @a_2
    @c_2("op_uid")
    private String opUid;

    @a_2
    @c_2("op_full_title_temp")
    private String opFullTitleTemp;

    @a_2
    @c_2("op_color_temp")
    private String opColorTemp;

    @a_2
    @c_2("op_size_info_temp")
    private String opSizeInfoTemp;

    @a_2
    @c_2("op_realsize_info_temp")
    private String opRealsizeInfoTemp;

    /**
     * The warehouse fields are plain Strings and may be null.
     */
    @a_2
    @c_2("warehouse_uid_chk")
    private String warehouseUidChk;

    @a_2
    @c_2("op_color")
    private String opColor;

    @a_2
    @c_2("op_em_size")
    private String opEmSize;

    @a_2
    @c_2("op_stock_plan_temp")
    private String opStockPlanTemp;

    @a_2
    @c_2("warehouse_push_id")
    private String warehousePushId;

    public String getOpColor() {
        return opColor;
    }

    public String getOpUid() {
        return opUid;
    }

    public String getOpStockPlanTemp() {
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
