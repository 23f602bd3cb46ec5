/*
 * Keyword link entry with a category name, a category code and a URL, filled through setters or
 * from JSON.
 */
package com.valrera.v2.model;

import org.json.JSONObject;

public class MDKeyword {
    private String categoryName;
    private String categoryCode;
    private String linkUrl;

    public MDKeyword() {
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * isNull covers both an absent key and a JSON null, and either gives an empty string before
     * optString is reached.
     */
    public MDKeyword(JSONObject jsonObject) {
        categoryName = jsonObject.isNull("NAME") ? "" : jsonObject.optString("NAME");
        categoryCode = jsonObject.isNull("CATE_CODE") ? "" : jsonObject.optString("CATE_CODE");
        linkUrl = jsonObject.isNull("URL") ? "" : jsonObject.optString("URL");
    }
}
