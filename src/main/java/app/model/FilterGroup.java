package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Base for OptionFilter, ChoiceFilter, BrandFilter, PriceFilter and BasicFilterGroup.
 */
public class FilterGroup {
    @Expose
    @SerializedName("key")
    private String key;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * limit is a String; parse it before comparing numerically.
     */
    @Expose
    @SerializedName("limit")
    private String limit;

    @Expose
    @SerializedName("order")
    private String order;

    public String getKey() {
        return key;
    }

    public String getMaxCount() {
        return limit;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Class name of the r2 filter fragment that shows this group, from its key: "basic", "price",
     * "color" and "brand" give FilterBasicFragment, FilterPriceFragment, and so on.
     */
    public String getFragmentName() {
        return "com.valrera.v2.r2.view.fragment.Filter" + Character.toUpperCase(key.charAt(0)) + key.substring(1) + "Fragment";
    }
}
