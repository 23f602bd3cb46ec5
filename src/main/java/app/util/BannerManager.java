/*
 * Holds one process-wide ItemList parsed from banner JSON. init builds it once and ignores any
 * later calls, and getInstance throws until then. findByCode returns the first item whose value
 * equals the given code, or null.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.model2.ItemList;

public class BannerManager {
    private static BannerManager instance = null;
    private ItemList filterList;

    private BannerManager(Context context, String json) {
        filterList = new ItemList(json);

        try {
            // The JSON is also saved to preferences under oBannerList. A failure there is ignored,
            // and the in-memory list is still kept.
            PrefsUtils.putStringPref(context, "oBannerList", json);
        } catch (Exception e) { }
    }

    public static BannerManager getInstance() {
        if (instance != null && instance.filterList != null) return instance;
        else throw new RuntimeException("instance is not found.");
    }

    public static void init(Context context, String json) {
        if (instance == null) {
            instance = new BannerManager(context, json);
        }
    }

    public ItemList.Item findByCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }

        for (int i = 0; i < filterList.size(); i++) {
            if (code.equals(filterList.get(i).getValue())) {
                return filterList.get(i);
            }
        }

        return null;
    }
}
