/*
 * Turns a JSON array response into a list of notice entries, which Gson fills through the
 * serialized names on Notice's fields. Because the class extends ArrayList, the parsed result is
 * used as an ordinary list.
 */
package com.valrera.v2.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.util.AppLog;

public class Notices extends ArrayList<Notices.Notice> {

    /**
     * A null or empty response, or an empty array, leaves the list empty. Any exception is
     * reported and swallowed, so a failure part-way keeps the entries already added, in array
     * order.
     */
    public Notices(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                // parseString throws on malformed text, and getAsJsonArray throws when the
                // top-level value is not an array. Both land in the catch below, so the list stays
                // empty.
                final JsonArray array = JsonParser.parseString(response).getAsJsonArray();
                if (array.size() < 1) return;
                // A plain Gson instance ignores @Expose, so every field of Notice is bound,
                // including updateTimeInMillis under its own name.
                final Gson gson = new Gson();
                for (int i = 0; i < array.size(); i++) {
                    this.add(gson.fromJson(array.get(i), Notice.class));
                }
            }
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    public class Notice {

        @Expose
        @SerializedName(value = "url")
        private String url;

        @Expose
        @SerializedName(value = "display")
        private String display;

        /**
         * The JSON key position fills the field page, so getPage returns what the response sent as
         * position.
         */
        @Expose
        @SerializedName(value = "position")
        private String page;

        @Expose
        @SerializedName(value = "close_per")
        private String closePer;

        @Expose
        @SerializedName(value = "id")
        private String id;

        /**
         * Has no serialized name. If the response carries no updateTimeInMillis key, it stays 0
         * until setUpdateTimeInMillis is called.
         */
        private long updateTimeInMillis;

        public String getClosePer() {
            return closePer;
        }

        public String getDisplay() {
            return display;
        }

        public String getId() {
            return id;
        }

        public String getPage() {
            return page;
        }

        public long getUpdateTimeInMillis() {
            return updateTimeInMillis;
        }

        public String getUrl() {
            return url;
        }

        public void setClosePer(String closePer) {
            this.closePer = closePer;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setUpdateTimeInMillis(long updateTimeInMillis) {
            this.updateTimeInMillis = updateTimeInMillis;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
