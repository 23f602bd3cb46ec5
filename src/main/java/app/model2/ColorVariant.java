/*
 * Gson-mapped color entry for a product, reading prd_num, color, color_code, multi_color and
 * view_color2 into fields that plain getters return as stored.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ColorVariant {
    @SerializedName("prd_num")
    @Expose
    private String productNumber;
    @SerializedName("color")
    @Expose
    private String colorName;
    @SerializedName("color_code")
    @Expose
    private String colorCode;
    @SerializedName("multi_color")
    @Expose
    private boolean multiColor;
    @SerializedName("view_color2")
    @Expose
    private String viewColor = "";

    public String getColorCode() {
        return colorCode;
    }

    public String getViewColor() {
        return viewColor;
    }

    public String getColorName() {
        return colorName;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public boolean isMultiColor() {
        return multiColor;
    }

}
