/*
 * Extends BaseResponse with a list of BannerItem; the field is named items, but @SerializedName
 * binds it to the "data" key.
 */
package app.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.model.BannerItem;

import java.util.List;

public class ListResponse extends BaseResponse {
    @SerializedName("data") @Expose private List<BannerItem> items;

    public List<BannerItem> getItems() {
        return items;
    }
}
