/*
 * Turns a JSON array string into a list of banners by parsing the whole text with JsonParser and
 * converting each element with Gson into Banner, appending in array order. Any exception is caught
 * and passed to AppLog.reportError, keeping the entries added before the failure. Each Banner
 * carries its mapped fields plus a shownAt time that callers set separately.
 */
package app.model2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class BannerList extends ArrayList<BannerList.Banner> {

    public BannerList(String rawJson) {
        List<Banner> list = new ArrayList<>();
        try {
            // Null or empty input skips parsing and leaves the list empty.
            if (!TextUtils.isEmpty(rawJson)) {
                // getAsJsonArray throws when the text is valid JSON but not an array, which lands
                // in the catch below.
                JsonArray array = JsonParser.parseString(rawJson).getAsJsonArray();
                // An empty array returns early with no entries.
                if (array.size() < 1) {
                    return;
                }
                for (int i = 0; i < array.size(); i++) {
                    add(new Gson().fromJson(array.get(i), Banner.class));
                }
            }
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    public class Banner {

        @Expose
        @SerializedName("gnbKey")
        private String gnbKey;

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("position")
        private String position;

        @Expose
        @SerializedName("display")
        private String display;

        /**
         * Mapped as an int, so an orderBy value Gson cannot read as an int makes fromJson throw,
         * ending the loop at that element.
         */
        @Expose
        @SerializedName("orderBy")
        private int orderBy;

        @Expose
        @SerializedName("url")
        private String url;

        @Expose
        @SerializedName("close_per")
        private String closePer;

        /**
         * Has no SerializedName. It defaults to 0 until a caller sets it with setShownAt.
         */
        private long shownAt;

        public String getClosePer() {
            return closePer;
        }

        public String getDisplay() {
            return display;
        }

        public String getGnbKey() {
            return gnbKey;
        }

        public String getId() {
            return id;
        }

        public int getOrderBy() {
            return orderBy;
        }

        public String getPosition() {
            return position;
        }

        public long getShownAt() {
            return shownAt;
        }

        public String getUrl() {
            return url;
        }

        public void setShownAt(long shownAt) {
            this.shownAt = shownAt;
        }
    }
}
