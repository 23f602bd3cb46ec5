package app.model;

import s4.a_2;
import s4.c_2;

/**
 * season and color share the ChoiceFilter shape, price uses PriceFilter, and basic nests six more
 * OptionFilter groups.
 */
public class FilterSet {
    @a_2
    @c_2("basic")
    private BasicFilterGroup basic;

    @a_2
    @c_2("season")
    private ChoiceFilter season;

    @a_2
    @c_2("price")
    private PriceFilter price;

    @a_2
    @c_2("color")
    private ChoiceFilter color;

    @a_2
    @c_2("brand")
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
