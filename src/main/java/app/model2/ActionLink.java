/*
 * Gson-mapped link that reads the url and type JSON keys; getTarget returns the value read from
 * type.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActionLink {
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("type")
    @Expose
    private String type;

    public String getTarget() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
