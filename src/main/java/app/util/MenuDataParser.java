package app.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.j_2;
import com.google.gson.m_2;

import app.model2.Group;
import s4.ExportField;
import s4.FieldKey;

import java.util.ArrayList;
import java.util.List;

public class MenuDataParser {
    public static void storeCategories(m_2 json) {
        try {
            List<Group> menuList = new ArrayList<>();
            if (json.w("category") != null) {
                j_2 elem = json.w("category").g();
                Group menu = new Gson().fromJson(elem.toString(), Group.class);
                menu.setCount(1);
                menuList.add(menu);

            }

            if (json.w("service_benefit") != null) {
                j_2 elem = json.w("service_benefit").g();
                Group menu = new Gson().fromJson(elem.toString(), Group.class);
                menu.setCount(2);
                menuList.add(menu);
            }

            if (json.w("top_brand") != null) {
                j_2 elem = json.w("top_brand").g();
                Group menu = new Gson().fromJson(elem.toString(), Group.class);
                menu.setCount(3);
                menuList.add(menu);
            }

            MenuCache manager = MenuCache.getInstance();
            manager.setSecondaryMenus(menuList);
        } catch (Exception e) {
            AppLog.reportError(e);
            if (json != null) {
                AppLog.warnAndReport(json.toString());
            }
        }
    }

    public static void storeMenuGroups(final JsonArray groups) {
        if (groups.size() < 1) {
            return;
        }
        List<MenuGroup> menuList = new ArrayList<>();
        try {
            for (int i = 0; i < groups.size(); i++) {
                MenuGroup menu = (MenuGroup) MenuGroup.class.cast(new Gson().fromJson(groups.v(i), MenuGroup.class));
                menuList.add(menu);
            }
            MenuCache manager = MenuCache.getInstance();
            manager.setCategoryMenus(menuList);
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    public class MenuGroup {
        @FieldKey("group")
        @ExportField
        private String group;

        @FieldKey("title")
        @ExportField
        private String title;

        @FieldKey("order_by")
        @ExportField
        private String orderBy;

        @FieldKey("link")
        @ExportField
        private String link;

        @FieldKey("sub")
        @ExportField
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
        @FieldKey("cate")
        @ExportField
        private String category;

        @FieldKey("type")
        @ExportField
        private String type;

        @FieldKey("title")
        @ExportField
        private String title;

        @FieldKey("link")
        @ExportField
        private String link;

        @FieldKey("gi_num")
        @ExportField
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
