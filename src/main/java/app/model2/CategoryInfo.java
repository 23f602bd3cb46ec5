/*
 * Builds a category entry from one org.json object with GI_, APP_TITLE_ and lower-case add_ keys,
 * each constructor applying its own defaults. The two increase constructors default an empty
 * GI_DEPTH to "0" and can raise it by one, joining app title parts with a space. The
 * addClass/detailType constructor instead lets the JSON override the passed values and joins title
 * parts with a newline. Other constructors set only a title or nothing, and setters let callers
 * change detail type, add class and title afterwards.
 */
package app.model2;

import android.text.TextUtils;

import org.json.JSONObject;

public class CategoryInfo {

    private String depth;
    private String cateCode;
    private String cntTotal;
    private String detailType;
    private String addClass;
    private String num;
    private String title;
    private String cateUrl;
    private String searchCateUrl;

    public CategoryInfo(JSONObject json) {
        // Delegates with empty addClass and detailType, which the JSON's add_class and DETAIL_TYPE
        // can still replace.
        this(json, "", "");
    }

    public CategoryInfo(String title) {
        this.title = title;
    }

    public CategoryInfo() {
    }

    public CategoryInfo(JSONObject json, boolean increase, String addClass, String detailType) {
        // optString gives an empty string for a missing key, so absent fields become "" rather
        // than null.
        this.num = json.optString("GI_NUM");
        this.title = json.optString("GI_TITLE");
        String rawDepth = json.optString("GI_DEPTH");
        this.depth = rawDepth;
        if (TextUtils.isEmpty(rawDepth)) {
            this.depth = "0";
        }
        // GI_DEPTH must be empty or an integer here, or parseInt throws; for example "2" becomes
        // "3", and an empty value becomes "0" and then "1".
        if (increase) {
            this.depth = String.valueOf(Integer.parseInt(this.depth) + 1);
        }
        this.cateCode = json.optString("GI_CATE_CODE");
        this.cntTotal = json.optString("GI_CNT_TOTAL");
        this.detailType = detailType;
        this.addClass = addClass;
        String appTitle1 = json.optString("APP_TITLE_1");
        // When APP_TITLE_1 is non-empty the title is rebuilt from the three parts, replacing
        // GI_TITLE; for example "A", "B" and "C" give "AB C".
        if (!TextUtils.isEmpty(appTitle1)) {
            this.title = appTitle1 + json.optString("APP_TITLE_2") + " " + json.optString("APP_TITLE_3");
        }
        this.cateUrl = json.optString("GI_CATE_URL");
        this.searchCateUrl = json.optString("GI_SEARCH_CATE_URL");
    }

    public CategoryInfo(JSONObject json, boolean increase) {
        this.num = json.optString("GI_NUM");
        this.title = json.optString("GI_TITLE");
        String rawDepth = json.optString("GI_DEPTH");
        this.depth = rawDepth;
        if (TextUtils.isEmpty(rawDepth)) {
            this.depth = "0";
        }
        if (increase) {
            this.depth = String.valueOf(Integer.parseInt(this.depth) + 1);
        }
        this.cateCode = json.optString("GI_CATE_CODE");
        this.cntTotal = json.optString("GI_CNT_TOTAL");
        // Same steps as the four-argument form, but addClass and detailType are fixed to empty
        // strings instead of taken from parameters.
        this.detailType = "";
        this.addClass = "";
        String appTitle1 = json.optString("APP_TITLE_1");
        if (!TextUtils.isEmpty(appTitle1)) {
            this.title = appTitle1 + json.optString("APP_TITLE_2") + " " + json.optString("APP_TITLE_3");
        }
        this.cateUrl = json.optString("GI_CATE_URL");
        this.searchCateUrl = json.optString("GI_SEARCH_CATE_URL");
    }

    public CategoryInfo(JSONObject json, String addClass, String detailType) {

        this.num = json.optString("GI_NUM");

        String appTitle1 = json.optString("APP_TITLE_1");
        if (!TextUtils.isEmpty(appTitle1)) {
            // Joins with a newline here, so "A", "B" and "C" give "AB" with "C" on the next line.
            this.title = appTitle1 + json.optString("APP_TITLE_2") + "\n" + json.optString("APP_TITLE_3");
        } else {
            this.title = json.optString("GI_TITLE");
        }

        // Last fallback: when neither the app title parts nor GI_TITLE gave text, add_name is
        // used.
        if (TextUtils.isEmpty(this.title)) {
            this.title = json.optString("add_name");
        }

        // No "0" default here, so an empty or missing GI_DEPTH stays empty.
        this.depth = json.optString("GI_DEPTH");
        this.cateCode = json.optString("GI_CATE_CODE");
        this.cntTotal = json.optString("GI_CNT_TOTAL");

        this.detailType = json.optString("DETAIL_TYPE");
        // The JSON's DETAIL_TYPE wins; the passed detailType is used only when that key is empty
        // or absent.
        if (TextUtils.isEmpty(this.detailType)) {
            this.detailType = detailType;
        }

        this.addClass = addClass;
        // isNull is true for both a missing key and a JSON null, so only a present non-null
        // add_class replaces the passed value, even when it is an empty string.
        if (!json.isNull("add_class")) {
            this.addClass = json.optString("add_class");
        }

        this.cateUrl = json.optString("GI_CATE_URL");
        this.searchCateUrl = json.optString("GI_SEARCH_CATE_URL");

    }

    public String getSearchCateUrl() {
        return searchCateUrl;
    }

    public String getCateCode() {
        return cateCode;
    }

    public String getDepth() {
        return depth;
    }

    public String getDetailType() {
        return detailType;
    }

    public String getAddClass() {
        return addClass;
    }

    public String getNum() {
        return num;
    }

    public String getTitle() {
        return title;
    }

    public String getCateUrl() {
        return cateUrl;
    }

    /**
     * Returns the GI_CNT_TOTAL text as read, without parsing it to a number.
     */
    public String getCount() { return cntTotal; }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public void setAddClass(String addClass) {
        this.addClass = addClass;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
