/*
 * Adds a single WishSummary, read from "data", to the code and msg inherited from BaseResponse.
 */
package app.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.model.WishSummary;

public class ObjectResponse extends BaseResponse {
    @SerializedName("data") @Expose private WishSummary data;

    public WishSummary getData() {
        return data;
    }
}
