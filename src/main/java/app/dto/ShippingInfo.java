/*
 * Holds two lists of CodeValue entries, one under "delivery" and one under "currency";
 * VersionedResponse reads it from its "data" key.
 */
package app.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.model.CodeValue;

import java.util.List;

public class ShippingInfo {
    @SerializedName("delivery") @Expose private List<CodeValue> delivery;
    @SerializedName("currency") @Expose private List<CodeValue> currency;

    public List<CodeValue> getCurrency() {
        return currency;
    }
    public List<CodeValue> getDelivery() {
        return delivery;
    }
}
