package app.model;

import java.util.List;

import s4.a_2;
import s4.c_2;

/**
 * Holds three separate BrandItem lists, any of which may be null.
 */
public class BrandData {
    @a_2
    @c_2("string_data")
    private List<BrandItem> stringData;

    @a_2
    @c_2("int_data")
    private List<BrandItem> intData;

    @a_2
    @c_2("favorite_brand_list")
    private List<BrandItem> favoriteBrandList;

    public List<BrandItem> getFavoriteBrandList() {
        return favoriteBrandList;
    }

    public List<BrandItem> getIntData() {
        return intData;
    }

    public List<BrandItem> getStringData() {
        return stringData;
    }

    /**
     * The setters replace the list reference, so anyone still holding the old list stops seeing
     * later changes.
     */
    public void setFavoriteBrandList(List<BrandItem> favoriteBrandList) {
        this.favoriteBrandList = favoriteBrandList;
    }

    public void setIntData(List<BrandItem> intData) {
        this.intData = intData;
    }

    public void setStringData(List<BrandItem> stringData) {
        this.stringData = stringData;
    }
}
