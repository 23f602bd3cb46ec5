/*
 * Mapped from JSON with a list of MainPage entries under "data", banner strings under
 * "topBannerText" and a "firstBuyCoupon" string.
 */
package app.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.model.MainPage;

import java.util.List;

public class CouponInfo {
    /**
     * A missing "data" key leaves this null, so callers must check it before iterating.
     */
    @SerializedName("data") @Expose private List<MainPage> data = null;
    @SerializedName("topBannerText") @Expose private List<String> topBannerText;
    @SerializedName("firstBuyCoupon") @Expose private String firstBuyCoupon;

    public List<String> getTopBannerText() { return topBannerText; }
    public List<MainPage> getData() { return data; }
    public String getFirstBuyCoupon() { return firstBuyCoupon; }
}
