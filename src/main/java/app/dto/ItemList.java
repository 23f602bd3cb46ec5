/*
 * Holds only a list of ContentCard read from "data"; Gson ignores the other top-level keys.
 */
package app.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.model.ContentCard;

import java.util.List;

public class ItemList {
    @SerializedName("data") @Expose private List<ContentCard> data;

    public List<ContentCard> getData() { return data; }
}
