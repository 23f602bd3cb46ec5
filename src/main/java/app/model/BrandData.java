/*
 * Brand filter content holding three brand lists, read from the JSON keys string_data, int_data
 * and favorite_brand_list. Unlike most models here it has setters, so callers can replace any list
 * after deserialization. The getters return the stored list itself, so changes made through them
 * show through.
 */
package app.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BrandData {
    @Expose
    @SerializedName("string_data")
    private List<BrandItem> stringData;

    @Expose
    @SerializedName("int_data")
    private List<BrandItem> intData;

    @Expose
    @SerializedName("favorite_brand_list")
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
