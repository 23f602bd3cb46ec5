/*
 * Price choice read from JSON as a name string and a code array of integers held as List<Integer>;
 * an absent code array leaves getCode null.
 */
package app.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PriceOption {
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("code")
    private List<Integer> code;

    public List<Integer> getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
