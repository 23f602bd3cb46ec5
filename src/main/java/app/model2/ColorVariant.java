package app.model2;

import s4.a_2;
import s4.c_2;

public class ColorVariant {
    @c_2("prd_num")
    @a_2
    private String productNumber;
    @c_2("color")
    @a_2
    private String colorName;
    @c_2("color_code")
    @a_2
    private String colorCode;
    @c_2("multi_color")
    @a_2
    private boolean multiColor;
    /**
     * Starts as an empty string, while the other fields here start null or false.
     */
    @c_2("view_color2")
    @a_2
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
