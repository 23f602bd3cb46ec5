/*
 * Leaner product mapping that shares its JSON keys with ProductDetail but reads "SizeData" into
 * StockOption entries.
 */
package app.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.model.StockOption;

import java.util.List;

public class ProductItem {
    @SerializedName("prd_num") @Expose private String prdNum;
    @SerializedName("real_price") @Expose private int realPrice;
    @SerializedName("SizeData") @Expose private List<StockOption> sizeData;
    @SerializedName("msg") @Expose private String msg;
    /**
     * A primitive boolean expects JSON true or false; when the key is absent it stays false.
     */
    @SerializedName("prd_buy_option_etc_flag") @Expose private boolean prdBuyOptionEtcFlag;

    public List<StockOption> getSizeData() {
        return sizeData;
    }
}
