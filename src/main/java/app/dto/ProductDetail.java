/*
 * Maps a product's size options, low-stock flag, price prefix and suffix, product number and
 * message. realPrice is a primitive int, so a missing "real_price" reads as zero.
 */
package app.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.model.ProductOption;

import java.util.List;

public class ProductDetail {
    /**
     * Keys match case-sensitively, so the JSON must spell "SizeData" with both capitals.
     */
    @SerializedName("SizeData") @Expose private List<ProductOption> sizeData;
    /**
     * Kept as a raw string; any flag meaning is left to the caller to compare.
     */
    @SerializedName("low_stock_flag") @Expose private String lowStockFlag;
    @SerializedName("price_prefix") @Expose private String pricePrefix;
    @SerializedName("real_price") @Expose private int realPrice;
    @SerializedName("price_suffix") @Expose private String priceSuffix;
    @SerializedName("prd_num") @Expose private String prdNum;
    @SerializedName("msg") @Expose private String msg;

    public String getMsg() { return msg; }
    public String getPrdNum() { return prdNum; }
    public List<ProductOption> getSizeData() { return sizeData; }

    public String getLowStockFlag() { return lowStockFlag; }
    public String getPricePrefix() { return pricePrefix; }
    public String getPriceSuffix() { return priceSuffix; }
}
