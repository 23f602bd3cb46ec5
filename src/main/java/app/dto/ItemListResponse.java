/*
 * Deserializes the "data" array into SortChoice objects; a JSON null or a missing key leaves the
 * list null.
 */
package app.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.model.SortChoice;

import java.util.List;

public class ItemListResponse {
    @SerializedName("data") @Expose private List<SortChoice> data;

    public List<SortChoice> getData() {
        return data;
    }
}
