/*
 * Turns menu JSON into model objects with Gson and stores them in the MenuCache singleton.
 * storeCategories builds the secondary menus from up to three named objects. storeMenuGroups
 * builds the category menus from an array mapped onto the nested MenuGroup and CategoryItem
 * classes. A parse failure in either method is logged and leaves that cache untouched.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.model2.Group;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MenuDataParser {
    /**
     * Keys are read in a fixed order and each Group is tagged with count 1, 2 or 3 by the key it
     * came from. Absent keys are skipped, so the list holds zero to three entries and its
     * positions need not match the tags.
     */
    public static void storeCategories(JsonObject json) {
        try {
            List<Group> menuList = new ArrayList<>();
            if (json.get("category") != null) {
                // A value that is present but not a JSON object throws here, and the catch reports
                // both the error and the whole input.
                JsonElement elem = json.get("category").getAsJsonObject();
                Group menu = new Gson().fromJson(elem.toString(), Group.class);
                menu.setCount(1);
                menuList.add(menu);

            }

            if (json.get("service_benefit") != null) {
                JsonElement elem = json.get("service_benefit").getAsJsonObject();
                Group menu = new Gson().fromJson(elem.toString(), Group.class);
                menu.setCount(2);
                menuList.add(menu);
            }

            if (json.get("top_brand") != null) {
                JsonElement elem = json.get("top_brand").getAsJsonObject();
                Group menu = new Gson().fromJson(elem.toString(), Group.class);
                menu.setCount(3);
                menuList.add(menu);
            }

            // Runs even when no key was present, replacing the stored menus with an empty list.
            MenuCache.getInstance().setSecondaryMenus(menuList);
        } catch (Exception e) {
            AppLog.reportError(e);
            if (json != null) {
                AppLog.warnAndReport(json.toString());
            }
        }
    }

    public static void storeMenuGroups(final JsonArray groups) {
        // An empty array returns early and keeps the existing category menus; a null array throws
        // because this check is outside the try.
        if (groups.size() < 1) {
            return;
        }
        List<MenuGroup> menuList = new ArrayList<>();
        try {
            for (int i = 0; i < groups.size(); i++) {
                MenuGroup menu = new Gson().fromJson(groups.get(i), MenuGroup.class);
                menuList.add(menu);
            }
            // One bad element aborts the loop before this call, so the cache is replaced whole or
            // not at all.
            MenuCache.getInstance().setCategoryMenus(menuList);
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    public class MenuGroup {
        @SerializedName("group")
        @Expose
        private String group;

        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("order_by")
        @Expose
        private String orderBy;

        @SerializedName("link")
        @Expose
        private String link;

        /**
         * The group's nested "sub" array, each element mapped to CategoryItem.
         */
        @SerializedName("sub")
        @Expose
        private List<CategoryItem> subItems;

        public String getGroup() {
            return group;
        }

        public String getTitle() {
            return title;
        }

        public List<CategoryItem> getSubItems() {
            return subItems;
        }

        public String getOrderBy() {
            return orderBy;
        }

        public String getLink() {
            return link;
        }
    }

    public class CategoryItem {
        @SerializedName("cate")
        @Expose
        private String category;

        @SerializedName("type")
        @Expose
        private String type;

        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("link")
        @Expose
        private String link;

        @SerializedName("gi_num")
        @Expose
        private String giNumber;

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }
    }
}
