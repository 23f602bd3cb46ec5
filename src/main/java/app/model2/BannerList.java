package app.model2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import app.annotation.ExportField;
import app.annotation.FieldKey;
import app.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class BannerList extends ArrayList<BannerList.Banner> {

    /**
     * Parses the same way as ItemList. An empty or null string, or an empty array, gives an empty
     * list. Errors are reported and keep the banners added so far.
     */
    public BannerList(String rawJson) {
        List<Banner> list = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(rawJson)) {
                JsonArray array = JsonParser.parseString(rawJson).getAsJsonArray();
                if (array.size() < 1) {
                    return;
                }
                for (int i = 0; i < array.size(); i++) {
                    add(Banner.class.cast(new Gson().fromJson(array.v(i), Banner.class)));
                }
            }
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    public class Banner {

        @ExportField
        @FieldKey("gnbKey")
        private String gnbKey;

        @ExportField
        @FieldKey("id")
        private String id;

        @ExportField
        @FieldKey("position")
        private String position;

        @ExportField
        @FieldKey("display")
        private String display;

        /**
         * An int, so a non-numeric value in the JSON makes Gson throw. The catch then ends parsing
         * with only the earlier banners kept.
         */
        @ExportField
        @FieldKey("orderBy")
        private int orderBy;

        @ExportField
        @FieldKey("url")
        private String url;

        @ExportField
        @FieldKey("close_per")
        private String closePer;

        /**
         * Has no FieldKey. It defaults to 0 until a caller sets it with setShownAt.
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
