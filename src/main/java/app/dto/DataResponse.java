/*
 * Wraps a single FilterSet read from "data"; Gson skips keys that have no matching field, such as
 * code or msg.
 */
package app.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.model.FilterSet;

public class DataResponse {

    @SerializedName("data") @Expose private FilterSet data;

    public FilterSet getData() {
        return data;
    }
}
