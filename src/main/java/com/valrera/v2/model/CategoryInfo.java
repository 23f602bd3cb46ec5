/*
 * Describes one category entry built from JSON keys GI_NUM, GI_TITLE, GI_DEPTH, GI_CATE_CODE and
 * GI_CNT_TOTAL, with a display title assembled from APP_TITLE_1 to APP_TITLE_3 when APP_TITLE_1 is
 * set. The two full JSON constructors differ. The four-argument one normalises the depth, can
 * raise it by one and joins title parts with a space. The three-argument one keeps the depth as
 * read, joins title parts with a line break and lets DETAIL_TYPE and add_class in the JSON
 * override the passed types.
 */
package com.valrera.v2.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class CategoryInfo {
    private String num;
    private String title;
    private String depth;
    private String code;
    private String totalCount;
    private String detailType;
    private String itemType;

    public CategoryInfo() {
    }

    public String getCode() {
        return code;
    }

    public String getDepth() {
        return depth;
    }

    public String getDetailType() {
        return detailType;
    }

    public String getItemType() {
        return itemType;
    }

    public String getNum() {
        return num;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public CategoryInfo(String title) {
        this.title = title;
    }

    public CategoryInfo(JSONObject jsonObject) {
        this(jsonObject, "", "");
    }

    /**
     * An empty GI_DEPTH becomes "0". With subFlag the depth is parsed and raised by one, so "2"
     * becomes "3" and a missing depth becomes "1", while a non-numeric depth makes
     * Integer.parseInt throw NumberFormatException.
     */
    public CategoryInfo(JSONObject jsonObject, boolean subFlag, String itemType, String detailType) {
        this.num = jsonObject.optString("GI_NUM");
        this.title = jsonObject.optString("GI_TITLE");
        String depth = jsonObject.optString("GI_DEPTH");
        this.depth = TextUtils.isEmpty(depth) ? "0" : depth;
        depth = this.depth;
        if (subFlag) {
            depth = String.valueOf(Integer.parseInt(depth) + 1);
        }
        this.depth = depth;
        this.code = jsonObject.optString("GI_CATE_CODE");

        this.totalCount = jsonObject.optString("GI_CNT_TOTAL");
        this.detailType = detailType;
        this.itemType = itemType;

        String title1 = jsonObject.optString("APP_TITLE_1");
        if (!TextUtils.isEmpty(title1)) {
            // Here the parts join as APP_TITLE_1, APP_TITLE_2, a space and APP_TITLE_3, replacing
            // GI_TITLE.
            this.title = title1 + jsonObject.optString("APP_TITLE_2") + " " + jsonObject.optString("APP_TITLE_3");
        }
    }

    public CategoryInfo(JSONObject jsonObject, String itemType, String detailType) {
        this.num = jsonObject.optString("GI_NUM");
        String title1 = jsonObject.optString("APP_TITLE_1");
        if (!TextUtils.isEmpty(title1)) {
            this.title = title1 + jsonObject.optString("APP_TITLE_2") + "\n" + jsonObject.optString("APP_TITLE_3");
        } else {
            this.title = jsonObject.optString("GI_TITLE");
        }

        // When neither title source gave text, add_name is the last fallback.
        this.title = TextUtils.isEmpty(this.title) ? jsonObject.optString("add_name") : this.title;

        this.depth = jsonObject.optString("GI_DEPTH");
        this.code = jsonObject.optString("GI_CATE_CODE");
        this.totalCount = jsonObject.optString("GI_CNT_TOTAL");
        this.detailType = jsonObject.optString("DETAIL_TYPE");
        if (TextUtils.isEmpty(this.detailType)) {
            this.detailType = detailType;
        }

        this.itemType = itemType;
        // isNull is true both for an absent key and for a JSON null, so the passed itemType stays
        // in either case.
        if (!jsonObject.isNull("add_class")) {
            this.itemType = jsonObject.optString("add_class");
        }
    }
}
