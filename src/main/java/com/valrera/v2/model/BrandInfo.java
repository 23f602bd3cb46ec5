/*
 * Holds one brand entry with a name, a count and a rank, filled through setters or from a JSON
 * object.
 */
package com.valrera.v2.model;

import org.json.JSONObject;

public class BrandInfo {
    private String name;
    private int count;
    private int rank;

    public BrandInfo() {
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public int getRank() {
        return rank;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Missing keys fall back to the empty string from optString and to 0 from optInt, so absent
     * fields raise no exception.
     */
    public BrandInfo(JSONObject jsonObject) {
        name = jsonObject.optString("key");
        count = jsonObject.optInt("doc_count");
        rank = jsonObject.optInt("brand_rank");
    }
}
