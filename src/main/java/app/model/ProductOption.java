/*
 * One option of a product, mapped from JSON keys that begin with op_, plus search_color and
 * optionSort. Most values are kept as strings, even those that look numeric. Only op_last_price is
 * an int, so a missing value leaves it 0 while missing string fields stay null. Each of the
 * fourteen fields has a getter and none has a setter.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductOption {
    @Expose
    @SerializedName("op_uid")
    private String opUid;

    @Expose
    @SerializedName("op_name")
    private String opName;

    @Expose
    @SerializedName("op_color_temp")
    private String opColorTemp;

    @Expose
    @SerializedName("search_color")
    private String searchColor;

    @Expose
    @SerializedName("op_color")
    private String opColor;

    @Expose
    @SerializedName("op_size_info_temp")
    private String opSizeInfoTemp;

    @Expose
    @SerializedName("op_realsize_info_temp")
    private String opRealsizeInfoTemp;

    @Expose
    @SerializedName("op_em_size")
    private String opEmSize;

    /**
     * optionSort is camelCase in the JSON, unlike the snake_case keys around it, so the
     * SerializedName must keep that exact spelling.
     */
    @Expose
    @SerializedName("optionSort")
    private String optionSort;

    @Expose
    @SerializedName("op_full_title_temp")
    private String opFullTitleTemp;

    /**
     * Declared int, so Gson accepts a number or a numeric string here but throws on other text;
     * op_last_price_temp below keeps a string form.
     */
    @Expose
    @SerializedName("op_last_price")
    private int opLastPrice;

    @Expose
    @SerializedName("op_last_dc_price_temp")
    private String opLastDcPriceTemp;

    @Expose
    @SerializedName("op_last_price_temp")
    private String opLastPriceTemp;

    @Expose
    @SerializedName("op_low_stock_msg")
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
