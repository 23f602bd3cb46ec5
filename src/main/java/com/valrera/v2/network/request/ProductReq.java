/*
 * Mutable set of query parameters for product requests: eleven strings and an int page, with
 * snake_case field and accessor names. Callers either use the empty constructor and setters, or
 * one of two constructors that set item_type and gi_num, optionally with cate.
 */
package com.valrera.v2.network.request;

public class ProductReq {
    private String brand;
    private String cate;
    private String detail_search_keyword;
    private String fi;
    private String gi_num;
    private String item_type;
    private String list_ban;
    /**
     * As a primitive, page starts at 0 rather than null; no constructor sets it, so it stays 0
     * until setPage is called.
     */
    private int page;
    private String prev_data;
    private String section;
    private String sort;
    private String stats;

    public ProductReq() {
    }

    public String getBrand() {
        return brand;
    }

    public String getCate() {
        return cate;
    }

    public String getDetail_search_keyword() {
        return detail_search_keyword;
    }

    public String getFi() {
        return fi;
    }

    public String getGi_num() {
        return gi_num;
    }

    public String getItem_type() {
        return item_type;
    }

    public String getList_ban() {
        return list_ban;
    }

    public int getPage() {
        return page;
    }

    public String getPrev_data() {
        return prev_data;
    }

    public String getSection() {
        return section;
    }

    public String getSort() {
        return sort;
    }

    public String getStats() {
        return stats;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public void setDetail_search_keyword(String detail_search_keyword) {
        this.detail_search_keyword = detail_search_keyword;
    }

    public void setFi(String fi) {
        this.fi = fi;
    }

    public void setGi_num(String gi_num) {
        this.gi_num = gi_num;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public void setList_ban(String list_ban) {
        this.list_ban = list_ban;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPrev_data(String prev_data) {
        this.prev_data = prev_data;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setStats(String stats) {
        this.stats = stats;
    }

    /**
     * Only item_type and gi_num are stored; all other strings stay null and page stays 0.
     */
    public ProductReq(String item_type, String gi_num) {
        this.item_type = item_type;
        this.gi_num = gi_num;
    }

    /**
     * Note the argument order: cate comes first here, while the two-argument form starts with
     * item_type. So ("a","b") and ("c","a","b") give the same item_type and gi_num.
     */
    public ProductReq(String cate, String item_type, String gi_num) {
        this.cate = cate;
        this.item_type = item_type;
        this.gi_num = gi_num;
    }
}
