/*
 * Holds one product record as a flat set of mutable fields behind matching getter and setter
 * pairs, with no logic between them. Values come in three shapes: Strings (every _yn flag and the
 * category codes), primitives (prices, counts, rates and indices) and Gson JsonObject or JsonArray
 * trees kept unparsed. Nothing is derived or checked. Each setter stores its argument as given and
 * each getter returns the stored value or reference, so the code that fills an instance and the
 * code that reads it must agree on which field carries each value.
 */
package com.valrera.v2.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so Java serialization computes the
 * id from the class shape. Adding, removing or retyping a field changes that id, and instances
 * serialized before the change then fail to load with InvalidClassException.
 */
public class NextProduct implements Serializable {

    /**
     * Every _yn field is a String rather than a boolean, so it holds whatever text the setter
     * received and reads null if never set. Readers have to compare its content rather than treat
     * it as a flag.
     */
    private String adult_yn;
    private String analy_cate_code;
    /**
     * Several values exist twice, as a plain field and a _temp field, often of different types:
     * prd_name is a String while prd_name_temp is a JsonObject, and front_add_info is a String while
     * front_add_info_temp is a JsonArray. Setting one never touches the other, so a reader has to use
     * the field the data was filled through.
     */
    private int baby_add_info_temp;
    private String brand_name;
    private String display_cate_code;
    private String emd_id;
    private String front_add_info;
    private JsonArray front_add_info_temp;
    private String gift_yn;
    /**
     * Numeric fields are primitives, so a field that was never set reads as 0 (or 0.0f for the
     * float rates) rather than null. An absent value therefore cannot be told apart from a real
     * zero.
     */
    private int grade_dc_section;
    /**
     * Kept as a raw JsonObject tree with no typed counterpart here; nothing in this class reads
     * into it, so its keys are whatever the code that set it put there.
     */
    private JsonObject grade_price_temp;
    /**
     * marked_price and sell_price are plain ints, and no relation is enforced between them or with
     * sell_dc_rate. A caller that needs them to agree has to set all three together.
     */
    private int marked_price;
    /**
     * Both rates are floats, so values pass through single-precision rounding; for example, 0.1f
     * is stored as about 0.100000001.
     */
    private float max_grade_dc_rate;
    private String new_yn;
    /**
     * prd_img, prd_option and various_info keep Gson element trees as received. The object holds
     * the same reference the setter was given, so changes made to the tree elsewhere show up here.
     */
    private JsonObject prd_img;
    private String prd_option_size_temp;
    private String prd_name;
    private JsonObject prd_name_temp;
    private String prd_num;
    private JsonArray prd_option;
    private int rank_in_cate;
    private String scratch_yn;
    private String season_add_info;
    private String season_add_info_temp;
    private String season_code_view_yn;
    private float sell_dc_rate;
    private int sell_price;
    private String suggest_use_season_class_temp;
    private String suggest_use_season_code;
    private String suggest_use_season_yn;
    /**
     * throwin_idx is an int here, while Product keeps its throwInIdx as a String, so moving the
     * value between the two needs an explicit conversion.
     */
    private int throwin_idx;
    private String unit;
    private String unit_detail;
    private String unit_detail_temp;
    private String use_sex;
    private JsonObject various_info;
    private int view_count;
    private String wish_chk;
    /**
     * wish_total_cnt and wish_total_cnt_temp are independent ints; updating one leaves the other
     * at its old value.
     */
    private int wish_total_cnt;
    private int wish_total_cnt_temp;

    public String getAdult_yn() {
        return adult_yn;
    }

    public String getAnaly_cate_code() {
        return analy_cate_code;
    }

    public int getBaby_add_info_temp() {
        return baby_add_info_temp;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getDisplay_cate_code() {
        return display_cate_code;
    }

    public String getEmd_id() {
        return emd_id;
    }

    public String getFront_add_info() {
        return front_add_info;
    }

    /**
     * Returns the stored JsonArray itself, not a copy, so adding to or removing from the result
     * changes this product.
     */
    public JsonArray getFront_add_info_temp() {
        return front_add_info_temp;
    }

    public String getGift_yn() {
        return gift_yn;
    }

    public int getGrade_dc_section() {
        return grade_dc_section;
    }

    /**
     * Returns the live JsonObject; a caller that edits it is editing this product's state.
     */
    public JsonObject getGrade_price_temp() {
        return grade_price_temp;
    }

    public int getMarked_price() {
        return marked_price;
    }

    public float getMax_grade_dc_rate() {
        return max_grade_dc_rate;
    }

    public String getNew_yn() {
        return new_yn;
    }

    public JsonObject getPrd_img() {
        return prd_img;
    }

    public String getPrd_name() {
        return prd_name;
    }

    public JsonObject getPrd_name_temp() {
        return prd_name_temp;
    }

    public String getPrd_num() {
        return prd_num;
    }

    public JsonArray getPrd_option() {
        return prd_option;
    }

    public String getPrd_option_size_temp() {
        return prd_option_size_temp;
    }

    public int getRank_in_cate() {
        return rank_in_cate;
    }

    public String getScratch_yn() {
        return scratch_yn;
    }

    public String getSeason_add_info() {
        return season_add_info;
    }

    public String getSeason_add_info_temp() {
        return season_add_info_temp;
    }

    public String getSeason_code_view_yn() {
        return season_code_view_yn;
    }

    public float getSell_dc_rate() {
        return sell_dc_rate;
    }

    public int getSell_price() {
        return sell_price;
    }

    public String getSuggest_use_season_class_temp() {
        return suggest_use_season_class_temp;
    }

    public String getSuggest_use_season_code() {
        return suggest_use_season_code;
    }

    public String getSuggest_use_season_yn() {
        return suggest_use_season_yn;
    }

    public int getThrowin_idx() {
        return throwin_idx;
    }

    public String getUnit() {
        return unit;
    }

    public String getUnit_detail() {
        return unit_detail;
    }

    public String getUnit_detail_temp() {
        return unit_detail_temp;
    }

    public String getUse_sex() {
        return use_sex;
    }

    public JsonObject getVarious_info() {
        return various_info;
    }

    public int getView_count() {
        return view_count;
    }

    public String getWish_chk() {
        return wish_chk;
    }

    public int getWish_total_cnt() {
        return wish_total_cnt;
    }

    public int getWish_total_cnt_temp() {
        return wish_total_cnt_temp;
    }

    /**
     * Setters store the argument as is, with no trimming, validation or null checks, and leave
     * every other field unchanged.
     */
    public void setAdult_yn(String adult_yn) {
        this.adult_yn = adult_yn;
    }

    public void setAnaly_cate_code(String analy_cate_code) {
        this.analy_cate_code = analy_cate_code;
    }

    /**
     * Takes an int, unlike the other _temp setters, which take Strings or Gson elements.
     */
    public void setBaby_add_info_temp(int baby_add_info_temp) {
        this.baby_add_info_temp = baby_add_info_temp;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setDisplay_cate_code(String display_cate_code) {
        this.display_cate_code = display_cate_code;
    }

    public void setEmd_id(String emd_id) {
        this.emd_id = emd_id;
    }

    public void setFront_add_info(String front_add_info) {
        this.front_add_info = front_add_info;
    }

    public void setFront_add_info_temp(JsonArray front_add_info_temp) {
        this.front_add_info_temp = front_add_info_temp;
    }

    public void setGift_yn(String gift_yn) {
        this.gift_yn = gift_yn;
    }

    public void setGrade_dc_section(int grade_dc_section) {
        this.grade_dc_section = grade_dc_section;
    }

    public void setGrade_price_temp(JsonObject grade_price_temp) {
        this.grade_price_temp = grade_price_temp;
    }

    public void setMarked_price(int marked_price) {
        this.marked_price = marked_price;
    }

    public void setMax_grade_dc_rate(float max_grade_dc_rate) {
        this.max_grade_dc_rate = max_grade_dc_rate;
    }

    public void setNew_yn(String new_yn) {
        this.new_yn = new_yn;
    }

    public void setPrd_img(JsonObject prd_img) {
        this.prd_img = prd_img;
    }

    public void setPrd_name(String prd_name) {
        this.prd_name = prd_name;
    }

    public void setPrd_name_temp(JsonObject prd_name_temp) {
        this.prd_name_temp = prd_name_temp;
    }

    public void setPrd_num(String prd_num) {
        this.prd_num = prd_num;
    }

    /**
     * Stores the given JsonArray by reference, so a caller that keeps and later changes the array
     * also changes this product's options.
     */
    public void setPrd_option(JsonArray prd_option) {
        this.prd_option = prd_option;
    }

    public void setPrd_option_size_temp(String prd_option_size_temp) {
        this.prd_option_size_temp = prd_option_size_temp;
    }

    public void setRank_in_cate(int rank_in_cate) {
        this.rank_in_cate = rank_in_cate;
    }

    public void setScratch_yn(String scratch_yn) {
        this.scratch_yn = scratch_yn;
    }

    public void setSeason_add_info(String season_add_info) {
        this.season_add_info = season_add_info;
    }

    public void setSeason_add_info_temp(String season_add_info_temp) {
        this.season_add_info_temp = season_add_info_temp;
    }

    public void setSeason_code_view_yn(String season_code_view_yn) {
        this.season_code_view_yn = season_code_view_yn;
    }

    public void setSell_dc_rate(float sell_dc_rate) {
        this.sell_dc_rate = sell_dc_rate;
    }

    public void setSell_price(int sell_price) {
        this.sell_price = sell_price;
    }

    public void setSuggest_use_season_class_temp(String suggest_use_season_class_temp) {
        this.suggest_use_season_class_temp = suggest_use_season_class_temp;
    }

    public void setSuggest_use_season_code(String suggest_use_season_code) {
        this.suggest_use_season_code = suggest_use_season_code;
    }

    public void setSuggest_use_season_yn(String suggest_use_season_yn) {
        this.suggest_use_season_yn = suggest_use_season_yn;
    }

    public void setThrowin_idx(int throwin_idx) {
        this.throwin_idx = throwin_idx;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUnit_detail(String unit_detail) {
        this.unit_detail = unit_detail;
    }

    public void setUnit_detail_temp(String unit_detail_temp) {
        this.unit_detail_temp = unit_detail_temp;
    }

    public void setUse_sex(String use_sex) {
        this.use_sex = use_sex;
    }

    public void setVarious_info(JsonObject various_info) {
        this.various_info = various_info;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public void setWish_chk(String wish_chk) {
        this.wish_chk = wish_chk;
    }

    public void setWish_total_cnt(int wish_total_cnt) {
        this.wish_total_cnt = wish_total_cnt;
    }

    public void setWish_total_cnt_temp(int wish_total_cnt_temp) {
        this.wish_total_cnt_temp = wish_total_cnt_temp;
    }
}
