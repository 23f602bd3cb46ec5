/*
 * Reads a category name, code and URL from the JSON keys NAME, CATE_CODE and URL; the no-arg
 * constructor leaves all three null.
 */
package app.model2;

import org.json.JSONObject;

public class SimpleCategory {
    private String name;
    private String cateCode;
    private String url;

    public SimpleCategory(JSONObject json) {
        // isNull covers both a missing key and a JSON null, so in either case each field becomes
        // an empty string rather than null.
        this.name = json.isNull("NAME") ? "" : json.optString("NAME");
        this.cateCode = json.isNull("CATE_CODE") ? "" : json.optString("CATE_CODE");
        this.url = json.isNull("URL") ? "" : json.optString("URL");
    }

    public String getName() {
        return this.name;
    }

    public SimpleCategory() {
    }

    public String getUrl() {
        return this.url;
    }
}
