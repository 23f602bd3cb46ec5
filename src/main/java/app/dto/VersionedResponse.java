/*
 * Extends BaseResponse with an integer "version", zero when absent, and a ShippingInfo payload
 * under "data".
 */
package app.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionedResponse extends BaseResponse {
    @SerializedName("version") @Expose private int version;
    @SerializedName("data") @Expose private ShippingInfo data;

    public ShippingInfo getData() {
        return data;
    }
}
