/*
 * Parses a JSON array string into Item entries the same way as BannerList: null or empty text or
 * an empty array gives an empty list, and each element goes through Gson in array order. Any
 * exception is reported to AppLog.reportError, keeping the entries added before it.
 */
package app.model2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import app.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class ItemList extends ArrayList<ItemList.Item> {

    public ItemList(String rawJson) {
        List<Item> list = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(rawJson)) {
                JsonArray array = JsonParser.parseString(rawJson).getAsJsonArray();
                if (array.size() < 1) {
                    return;
                }
                for (int i = 0; i < array.size(); i++) {
                    add(new Gson().fromJson(array.get(i), Item.class));
                }
            }
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    public class Item {

        /**
         * With no SerializedName, Gson matches these fields to JSON keys by their own names: key,
         * value, code and label.
         */
        private String key;
        private String value;
        private String code;
        private String label;

        public String getCode() {
            return code;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public String getKey() {
            return key;
        }
    }
}
