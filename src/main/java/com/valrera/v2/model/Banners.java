/*
 * Turns a JSON array string into a list of Banner entries, mapping each element with Gson onto the
 * Banner fields display, link_url, type and url by field name. Any parse failure is reported
 * through AppLog and keeps whatever elements were already added.
 */
package com.valrera.v2.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import app.util.AppLog;

public class Banners extends ArrayList<Banners.Banner> {
    public Banners() {}

    /**
     * A null or empty string yields an empty list. A string that is not a JSON array throws inside
     * the try and ends in the catch, so the constructor itself never throws.
     */
    public Banners(String jsonData) {
        try {
            if (TextUtils.isEmpty(jsonData)) {
                return;
            }

            JsonArray jsonArray = JsonParser.parseString(jsonData).getAsJsonArray();
            if (jsonArray.size() < 1) {
                return;
            }

            for (int i = 0; i < jsonArray.size(); i++) {
                // Elements are added in the same order as the array.
                this.add(new Gson().fromJson(jsonArray.get(i), Banner.class));
            }
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    public class Banner {
        private String display;
        private String link_url;
        private String type;
        private String url;

        public String getDisplay() {
            return display;
        }

        public String getLinkUrl() {
            return link_url;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public void setLinkUrl(String link_url) {
            this.link_url = link_url;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
