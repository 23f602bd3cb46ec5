package app.model;

import s4.a_2;
import s4.c_2;

/**
 * Has no setters, so the shown code never changes a field after it is filled.
 */
public class ProductOption {
    @a_2
    @c_2("op_uid")
    private String opUid;

    @a_2
    @c_2("op_name")
    private String opName;

    /**
     * opColorTemp, opColor and searchColor are three independent colour fields; none is derived
     * from another.
     */
    @a_2
    @c_2("op_color_temp")
    private String opColorTemp;

    @a_2
    @c_2("search_color")
    private String searchColor;

    @a_2
    @c_2("op_color")
    private String opColor;

    /**
     * The size fields opSizeInfoTemp, opRealsizeInfoTemp and opEmSize are independent Strings and
     * may each be null.
     */
    @a_2
    @c_2("op_size_info_temp")
    private String opSizeInfoTemp;

    @a_2
    @c_2("op_realsize_info_temp")
    private String opRealsizeInfoTemp;

    @a_2
    @c_2("op_em_size")
    private String opEmSize;

    @a_2
    @c_2("optionSort")
    private String optionSort;

    @a_2
    @c_2("op_full_title_temp")
    private String opFullTitleTemp;

    /**
     * opLastPrice is an int and reads 0 when unset. The String fields opLastPriceTemp and
     * opLastDcPriceTemp are stored separately and not kept in step with it.
     */
    @a_2
    @c_2("op_last_price")
    private int opLastPrice;

    @a_2
    @c_2("op_last_dc_price_temp")
    private String opLastDcPriceTemp;

    @a_2
    @c_2("op_last_price_temp")
    private String opLastPriceTemp;

    @a_2
    @c_2("op_low_stock_msg")
    private String opLowStockMsg;

    public String getOpColorTemp() {
        return opColorTemp;
    }

    public String getSearchColor() {
        return searchColor;
    }

    public String getOpColor() {
        return opColor;
    }

    public String getOpFullTitleTemp() {
        return opFullTitleTemp;
    }

    public String getOpUid() {
        return opUid;
    }

    public String getOpSizeInfoTemp() {
        return opSizeInfoTemp;
    }

    public int getOpLastPrice() {
        return opLastPrice;
    }

    public String getOpLastDcPriceTemp() {
        return opLastDcPriceTemp;
    }

    public String getOpLastPriceTemp() {
        return opLastPriceTemp;
    }

    public String getOpName() {
        return opName;
    }

    public String getOptionSort() {
        return optionSort;
    }

    public String getOpRealsizeInfoTemp() {
        return opRealsizeInfoTemp;
    }

    public String getOpEmSize() {
        return opEmSize;
    }

    public String getOpLowStockMsg() {
        return opLowStockMsg;
    }
}
