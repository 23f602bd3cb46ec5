/*
 * Top-level filter response keyed by basic, season, price, color and brand. Season and color share
 * the ChoiceFilter shape, price holds PriceOption entries, basic nests six option groups and brand
 * wraps BrandData. Any key absent from the JSON makes its getter return null.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterSet {
    @Expose
    @SerializedName("basic")
    private BasicFilterGroup basic;

    @Expose
    @SerializedName("season")
    private ChoiceFilter season;

    @Expose
    @SerializedName("price")
    private PriceFilter price;

    @Expose
    @SerializedName("color")
    private ChoiceFilter color;

    @Expose
    @SerializedName("brand")
    private BrandFilter brand;

    public BasicFilterGroup getBasic() {
        return basic;
    }

    public BrandFilter getBrand() {
        return brand;
    }

    public ChoiceFilter getColor() {
        return color;
    }

    public PriceFilter getPrice() {
        return price;
    }

    public ChoiceFilter getSeason() {
        return season;
    }
}
