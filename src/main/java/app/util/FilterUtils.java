/*
 * Converts filter selections between the forms the filter screen uses: JSON strings, FilterGroup
 * lists keyed by group, FilterChip maps, ItemInfo rows and Material Chip views. parseFilterGroups
 * and parseGroupsFromJson build FilterGroup lists from two JSON layouts, and serializeGroups
 * writes the second layout back. toGsonString and toJson build a request object in which gender
 * and etc keep one value, price becomes a two-number array and brand is dropped. The chip
 * factories share one look, store the source object or a string as the view tag, and wire close
 * icons to the caller's listener.
 */
package app.util;

import app.model.FilterOption;

import app.model2.ItemInfo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.chip.Chip;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrera.v2.R;
import com.valrera.v2.view.FilterActivity;

import app.chip.FilterChip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterUtils {
    /**
     * Flattens groups into one ItemInfo per option, in group order. id holds the group key, name
     * the option code, summary the option name and link the option value. position is the option's
     * index inside its own group, so it restarts at 0 for each group: a "bottom" group with two
     * options yields positions 0 and 1, both with image set to lowerValue.
     */
    public static List<ItemInfo> toSelectedFilters(List<FilterActivity.FilterGroup> modifiedGroups, String upperValue, String lowerValue, String shoes, String etc){
        List<ItemInfo> selectedList = new ArrayList<>();

        for (FilterActivity.FilterGroup group : modifiedGroups) {
            // Only the keys top, bottom, shoes and etc get an image value; any other group leaves
            // it as the empty string.
            String imageValue = "";
            if( "top".equals(group.key) ){
                imageValue = upperValue;
            }else if( "bottom".equals(group.key) ){
                imageValue = lowerValue;
            }else if( "shoes".equals(group.key) ){
                imageValue = shoes;
            }else if( "etc".equals(group.key) ){
                imageValue = etc;
            }

            for (int i = 0; i < group.size(); i++) {
                ItemInfo selectedFilter = new ItemInfo();
                selectedFilter.setId(group.key);
                selectedFilter.setName(group.get(i).getCode());
                selectedFilter.setSummary(group.get(i).getName());
                selectedFilter.setImage(imageValue);
                selectedFilter.setLink(group.get(i).getValue());
                selectedFilter.setPosition(i);

                selectedList.add(selectedFilter);
            }
        }
        return selectedList;
    }

    /**
     * Reads a flat JSON array of objects with code, name, key and an optional value, grouping
     * options by key in the order each key first appears. For example, elements with keys color,
     * size, color give two groups: color with two options and size with one.
     */
    public static List<FilterActivity.FilterGroup> parseFilterGroups(String json) {
        List<FilterActivity.FilterGroup> groups = new ArrayList<>();

        if (!TextUtils.isEmpty(json)) {
            try {
                JsonArray jsonArray = JsonParser.parseString(json).getAsJsonArray();
                if( jsonArray.size() > 0 ){
                    for( int i = 0 ; i < jsonArray.size() ; i++ ){
                        int pos = -1;
                        JsonObject compound = jsonArray.get(i).getAsJsonObject();
                        // code, name and key are required. A missing one throws, the outer catch
                        // logs it, and the groups parsed before that element are returned.
                        String code = compound.get("code").getAsString();
                        String name  = compound.get("name").getAsString();
                        String key  = compound.get("key").getAsString();
                        String value = "";
                        // value is optional. If it is absent or cannot be read as a string, it
                        // stays the empty string instead of aborting the whole parse.
                        try {
                            if (compound.get("value") != null) {
                                value = compound.get("value").getAsString();
                            }
                        } catch (Exception e) {
                            AppLog.debug(e.getMessage());
                        }

                        // Linear search for an existing group with this key. pos stays -1 when
                        // none matches, which makes the code below append a new group.
                        for (int j = 0; j < groups.size(); j++) {
                            if (key.equals(groups.get(j).key)) {
                                pos = j;
                                break;
                            }
                        }

                        if (pos < 0) {
                            FilterActivity.FilterGroup newGroup = new FilterActivity.FilterGroup(key);
                            groups.add(newGroup);
                            pos = groups.size() -1;
                        }

                        FilterOption option = new FilterOption();
                        option.setCode(code);
                        option.setName(name);
                        option.setGroup(key);
                        option.setValue(value);

                        groups.get(pos).add(option);

                    }
                }
            } catch (Exception e) {
                AppLog.warn(e.getMessage());
            }
        }

        return groups;
    }

    /**
     * Builds one ordered chip list. From the "keyword" list it takes only the searched-keyword
     * chip and then the inner-keyword chip, placed ahead of every chip from the other lists in the
     * map's insertion order. Any other chips in the "keyword" list are left out.
     */
    public static List<FilterChip> flattenKeywords(LinkedHashMap<String, List<FilterChip>> filterChips) {
        List<FilterChip> chips = new ArrayList<>();

        Iterator<String> iterator = filterChips.keySet().iterator();
        if (filterChips.containsKey("keyword")) {
            int searchIdentifierIndex = -1;
            int keywordIndex = -1;

            // When several chips share one of these groups, the index is overwritten, so the last
            // one of each kind is the one taken.
            for (int i = 0; i < filterChips.get("keyword").size(); i++) {
                FilterChip filterChip = filterChips.get("keyword").get(i);
                if ("filterSearchedKeyword".equals(filterChip.getGroup())) {
                    searchIdentifierIndex = i;
                }
                if ("filterInnerKeyword".equals(filterChip.getGroup())) {
                    keywordIndex = i;
                }
            }

            if (searchIdentifierIndex >= 0) {
                chips.add(filterChips.get("keyword").get(searchIdentifierIndex));
            }
            if (keywordIndex >= 0) {
                chips.add(filterChips.get("keyword").get(keywordIndex));
            }
        }

        while (iterator.hasNext()) {
            String key = iterator.next();

            // Skips the keyword list already handled above. The test is String.contains on
            // "keyword", so any key that is a substring of it is skipped as well.
            if ("keyword".contains(key)) continue;

            for ( FilterChip filterChip : filterChips.get(key) ) {
                chips.add(filterChip);
            }
        }


        return chips;
    }

    /**
     * Builds a removable grey chip tagged with the FilterChip. Code Pattern shows the pattern icon
     * and White a bordered circle. Any other code gets a colour dot tinted by parsing the chip's
     * name as a colour string, e.g. "#ff0000", and Color.parseColor throws
     * IllegalArgumentException for a name it cannot parse.
     */
    public static Chip createPatternChip(Context context, FilterChip filterChip, View.OnClickListener listener){
        int margin_left_right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        int margin_top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        Chip chip = new Chip(context);
        chip.setId(ViewCompat.generateViewId());
        chip.setTag(filterChip);
        chip.setChipBackgroundColor(ColorStateList.valueOf(Color.parseColor("#f1f1f1")));
        if ("Pattern".equals(filterChip.getCode())) chip.setChipIcon(ContextCompat.getDrawable(context, R.drawable.ic_chip_pattern));
        else if ("White".equals(filterChip.getCode())) chip.setChipIcon(ContextCompat.getDrawable(context, R.drawable.shape_circle_border));
        else {
            chip.setChipIcon(ContextCompat.getDrawable(context, R.drawable.shape_chip_color));
            chip.setChipIconTint(ColorStateList.valueOf(Color.parseColor(filterChip.getName())));
        }
        chip.setCloseIconVisible(true);
        chip.setCloseIcon(ContextCompat.getDrawable(context, R.drawable.ic_close_black_24dp));
        chip.setCloseIconTint(ColorStateList.valueOf(Color.BLACK));
        chip.setOnCloseIconClickListener(listener);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin_left_right, margin_top, margin_left_right, 0);
        return chip;
    }

    /**
     * Same look as createPatternChip, but the icon is chosen from value and the tint from color.
     * The tag is the name String rather than a FilterChip, so listeners reading getTag() get a
     * String here.
     */
    public static Chip createColorChip(Context context, String name, String value, String color, View.OnClickListener listener){
        int margin_left_right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        int margin_top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        Chip chip = new Chip(context);
        chip.setId(ViewCompat.generateViewId());
        chip.setTag(name);
        chip.setChipBackgroundColor(ColorStateList.valueOf(Color.parseColor("#f1f1f1")));
        if ("Pattern".equals(value)) chip.setChipIcon(ContextCompat.getDrawable(context, R.drawable.ic_chip_pattern));
        else if ("White".equals(value)) chip.setChipIcon(ContextCompat.getDrawable(context, R.drawable.shape_circle_border));
        else {
            chip.setChipIcon(ContextCompat.getDrawable(context, R.drawable.shape_chip_color));
            chip.setChipIconTint(ColorStateList.valueOf(Color.parseColor(color)));
        }
        chip.setCloseIconVisible(true);
        chip.setCloseIcon(ContextCompat.getDrawable(context, R.drawable.ic_close_black_24dp));
        chip.setCloseIconTint(ColorStateList.valueOf(Color.BLACK));
        chip.setOnCloseIconClickListener(listener);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin_left_right, margin_top, margin_left_right, 0);
        return chip;
    }

    /**
     * Merges all chip lists into one array of codes per group, using the chip type when group is
     * null, then writes a JSON object. For example, chips in group color with codes Red and Blue
     * give "color":["Red","Blue"], and a price chip with code "10000,50000" gives
     * "price":[10000,50000].
     */
    public static String toJson(LinkedHashMap<String, List<FilterChip>> filterChips) {
        String json = "";
        try {
            // A HashMap, so the keys of the output object follow hash order, not the order of the
            // chip map.
            Map<String, JSONArray> allFilters = new HashMap<>();

            // 배열형식의 선택필터를 하나로 묶습니다.
            Iterator<String> chipIterators = filterChips.keySet().iterator();

            while (chipIterators.hasNext()) {
                List<FilterChip> chips = filterChips.get(chipIterators.next());
                for (FilterChip filterChip : chips) {
                    String key = filterChip.getGroup();
                    if (key == null) {
                        key = filterChip.getType();
                    }
                    if (!allFilters.containsKey(key)) {
                        allFilters.put(key, new JSONArray());
                    }
                    allFilters.get(key).put(filterChip.getCode());
                }
            }

            JSONObject root = new JSONObject();
            Iterator<String> keys = allFilters.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                // gender and etc are written as plain string properties rather than arrays.
                if ("gender".equals(key) || "etc".equals(key)) {
                    // only the first value is sent
                    String firstValue = allFilters.get(key).getString(0);
                    root.put(key, firstValue);

                } else if ("price".equals(key)) {
                    // the price value holds "min,max"
                    String priceVal = allFilters.get(key).getString(0);
                    // Fewer than two comma-separated parts, or a part that is not an integer,
                    // throws. The catch then returns the empty string, because json is assigned
                    // only after the whole object is built.
                    String[] values = priceVal.split(",");
                    JSONArray array = new JSONArray();
                    array.put(Integer.parseInt(values[0]));
                    array.put(Integer.parseInt(values[1]));

                    root.put(key, array);
                } else if ("brand".equals(key)) {
                    // brand is left out
                    continue;
                } else {
                    root.put(key, allFilters.get(key));
                }
            }

            json = root.toString();
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
        return json;
    }

    /**
     * Joins option codes with ^ as the separator: codes A, B, C give "A^B^C". An empty list gives
     * the empty string.
     */
    public static String joinValues(List<FilterOption> filters) {
        String codes = "";

        if (filters.size() > 0) {
            StringBuilder builder = new StringBuilder();
            Iterator<FilterOption> iterator = filters.iterator();
            while (iterator.hasNext()) {
                FilterOption option = iterator.next();
                builder.append(option.getCode());
                builder.append("^");
            }

            // Drops the trailing ^ added after the last code. The size check above guarantees the
            // builder is not empty here.
            codes = builder.substring(0, builder.length() - 1);
            AppLog.debug(codes);
        }
        return codes;
    }

    /**
     * Builds the request object from FilterGroups instead of chips: each group key maps to an
     * array of its option codes, and the same adjustments as toJson follow. Unlike toJson, the
     * first price code must itself be JSON text, so "[0,50000]" becomes the array [0,50000]. Null
     * or empty input, or any parse failure, yields the empty string.
     */
    public static String toGsonString(List<FilterActivity.FilterGroup> groups) {
        if (groups != null && groups.size() > 0) {
            try {
                JsonObject root = new JsonObject();
                Iterator<FilterActivity.FilterGroup> iterator = groups.iterator();
                while (iterator.hasNext()) {
                    FilterActivity.FilterGroup filters = iterator.next();
                    JsonArray group = new JsonArray();
                    for (int i = 0; i < filters.size(); i++) {
                        group.add(filters.get(i).getCode());
                    }
                    // A later group with the same key replaces the array of an earlier one.
                    root.add(filters.key, group);
                }

                if (root.get("gender") != null) {
                    // addProperty overwrites the gender array with its first code as a string. An
                    // empty gender array throws, and the method then returns the empty string.
                    root.addProperty("gender", root.get("gender").getAsJsonArray().get(0).getAsString());
                }
                if (root.get("price") != null) {
                    JsonArray priceArray = root.get("price").getAsJsonArray();
                    String prices = priceArray.get(0).getAsString();
                    // A price code that is not a JSON array makes getAsJsonArray throw, which also
                    // ends in the empty string.
                    JsonArray priceRange = JsonParser.parseString(prices).getAsJsonArray();
                    root.add("price", priceRange);
                }
                if (root.get("brand") != null) {
                    root.remove("brand");
                }
                if (root.get("etc") != null) {
                    // only the first value is sent
                    String etcValue = root.get("etc").getAsJsonArray().get(0).getAsString();
                    root.remove("etc");
                    root.addProperty("etc", etcValue);
                }

                return root.toString();
            } catch (Exception e) {
                AppLog.warn(e.getMessage());
            }
        }

        return "";
    }

    /**
     * Builds a white chip with a 1dp outline showing the option name. The FilterOption is kept as
     * the tag so a click handler can recover it.
     */
    public static Chip createValueChip(Context context, FilterOption filter) {
        Chip chip = new Chip(context);
        chip.setId(ViewCompat.generateViewId());
        chip.setText(filter.getName());
        chip.setChipBackgroundColor(ColorStateList.valueOf(Color.WHITE));
        chip.setChipStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.chip_stroke_color)));
        chip.setChipStrokeWidth(DeviceUtils.dpToPx(context, 1f));
        chip.setTextColor(Color.BLACK);
        chip.setClickable(true);

        chip.setCheckedIconVisible(false);

        chip.setTag(filter);

        return chip;
    }

    /**
     * Identical to createValueChip except that the tag is a FilterChip, so the two differ only in
     * what a listener finds in getTag().
     */
    public static Chip createOptionChip(Context context, FilterChip filter) {
        Chip chip = new Chip(context);
        chip.setId(ViewCompat.generateViewId());
        chip.setText(filter.getName());
        chip.setChipBackgroundColor(ColorStateList.valueOf(Color.WHITE));
        chip.setChipStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.chip_stroke_color)));
        chip.setChipStrokeWidth(DeviceUtils.dpToPx(context, 1f));
        chip.setTextColor(Color.BLACK);
        chip.setClickable(true);

        chip.setCheckedIconVisible(false);

        chip.setTag(filter);

        return chip;
    }

    /**
     * Builds a removable chip whose background colour is parsed by Color.parseColor. The text is
     * the prefix, a space and the name when a prefix is present, e.g. prefix "Up to" and name "50"
     * give "Up to 50"; otherwise it is the name alone.
     */
    public static Chip createLabeledChip(Context context, FilterChip filter, String labelColor, View.OnClickListener listener){
        int margin_left_right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        int margin_top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        Chip chip = new Chip(context);
        chip.setId(ViewCompat.generateViewId());
        chip.setTag(filter);
        chip.setChipBackgroundColor(ColorStateList.valueOf(Color.parseColor(labelColor)));

        String text;
        if (!TextUtils.isEmpty(filter.getPrefix())) {
            text = filter.getPrefix() + " " + filter.getName();
        } else {
            text = filter.getName();
        }
        chip.setText(text);
        chip.setTextColor(Color.BLACK);
        chip.setCloseIconVisible(true);
        chip.setCloseIcon(ContextCompat.getDrawable(context, R.drawable.ic_close_black_24dp));
        chip.setCloseIconTint(ColorStateList.valueOf(Color.BLACK));
        chip.setOnCloseIconClickListener(listener);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin_left_right, margin_top, margin_left_right, 0);
        return chip;
    }

    /**
     * Like createLabeledChip, but the tag, label and background colour come in as plain strings,
     * so the tag is a String.
     */
    public static Chip createTextColorChip(Context context, String tag, String name, String color, View.OnClickListener listener){
        int margin_left_right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        int margin_top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        Chip chip = new Chip(context);
        chip.setId(ViewCompat.generateViewId());
        chip.setTag(tag);
        chip.setChipBackgroundColor(ColorStateList.valueOf(Color.parseColor(color)));
        chip.setText(name);
        chip.setTextColor(Color.BLACK);
        chip.setCloseIconVisible(true);
        chip.setCloseIcon(ContextCompat.getDrawable(context, R.drawable.ic_close_black_24dp));
        chip.setCloseIconTint(ColorStateList.valueOf(Color.BLACK));
        chip.setOnCloseIconClickListener(listener);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin_left_right, margin_top, margin_left_right, 0);
        return chip;
    }

    /**
     * Writes groups as an array of single-key objects, each key mapped to the Gson array form of
     * its group; parseGroupsFromJson reads this layout back. Groups with no options are first
     * removed from the caller's own list, not from a copy. An empty list gives the empty string.
     */
    public static String serializeGroups(List<FilterActivity.FilterGroup> groups) {
        if (!groups.isEmpty()) {
            //그룹 아템이 없을때 삭제처리
            try {
                for (int i = 0; i < groups.size(); i++) {
                    if (groups.get(i).size() < 1) {
                        groups.remove(i);
                        // Steps back one index after a removal so the element shifted into
                        // position i is checked too. Without it, two adjacent empty groups would
                        // leave the second one in place.
                        i--;
                    }
                }
            } catch (Exception e) {
                AppLog.warn(e.getMessage());
            }

            //Convert List-array to a String json
            JsonArray array = new JsonArray();

            for (int i = 0; i < groups.size(); i++) {
                JsonObject object = new JsonObject();
                // Relies on Gson serialising a FilterGroup as a JSON array of its options.
                // Otherwise getAsJsonArray throws, and that exception is not caught in this
                // method.
                object.add(groups.get(i).key, new Gson().toJsonTree(groups.get(i)).getAsJsonArray());
                array.add(object);
            }

            return array.toString();
        }
        return "";
    }

    /**
     * Returns the index of the first group whose key equals key, or -1 when none does. A null key
     * throws.
     */
    public static int indexOfKey(String key, List<FilterActivity.FilterGroup> groups) {
        for (int i = 0; i < groups.size(); i++) {
            if (key.equals(groups.get(i).key)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns true when every chip list is empty, including when the map has no keys at all.
     */
    public static boolean isAllEmpty(LinkedHashMap<String, List<FilterChip>> filterChips) {
        Set<String> keys = filterChips.keySet();
        for (String key : keys) {
            if (filterChips.get(key).size() > 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Reverses serializeGroups: each key of each object becomes a new group, and Gson deserialises
     * its entries into FilterOption. Keys repeated across objects give separate groups rather than
     * one merged group. On a parse error, the groups read so far are returned.
     */
    public static List<FilterActivity.FilterGroup> parseGroupsFromJson(String json) {
        List<FilterActivity.FilterGroup> groups = new ArrayList<>();

        if (!TextUtils.isEmpty(json)) {
            try {
                JsonArray jsonArray = JsonParser.parseString(json).getAsJsonArray();
                if( jsonArray.size() > 0 ){
                    for( int i = 0 ; i < jsonArray.size() ; i++ ){
                        JsonObject compound = jsonArray.get(i).getAsJsonObject();
                        Set<String> keys = compound.keySet();
                        for (String key : keys) {
                            FilterActivity.FilterGroup group = new FilterActivity.FilterGroup(key);
                            JsonArray array = compound.get(key).getAsJsonArray();
                            for (int j = 0; j < array.size(); j++) {
                                FilterOption option = new Gson().fromJson(array.get(j), FilterOption.class);
                                group.add(option);
                            }
                            groups.add(group);
                        }
                    }
                }
            } catch (Exception e) {
                AppLog.warn(e.getMessage());
            }
        }

        return groups;
    }

    /**
     * Returns a new list without the first group found for each given key; keys with no matching
     * group are ignored. The input list is not modified, but both lists share the same group
     * objects.
     */
    public static List<FilterActivity.FilterGroup> removeKeys(List<FilterActivity.FilterGroup> selectedFilters, String... keys) {
        List<FilterActivity.FilterGroup> filters = new ArrayList<>();
        filters.addAll(selectedFilters);
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            int pos = indexOfKey(key, filters);
            if (pos >= 0) {
                filters.remove(pos);
            }
        }

        if (filters.size() < 1) {
            filters.clear();
        }

        return filters;
    }

    /**
     * Returns a new list without any ItemInfo whose id equals one of the given ids. Unlike
     * removeKeys it removes every match, and the input list is left unchanged.
     */
    public static List<ItemInfo> removeCodes(List<ItemInfo> selectedFilters, String... ids) {
        List<ItemInfo> filters = new ArrayList<>();
        filters.addAll(selectedFilters);
        for (int j = 0; j < ids.length; j++) {
            String code = ids[j];
            for (int i = 0; i < filters.size(); i++) {
                if (code.equals(filters.get(i).getId())) {
                    filters.remove(i);
                    // Steps back after each remove so that consecutive matches are all removed.
                    i--;
                }
            }
        }

        if (filters.size() < 1) {
            filters.clear();
        }

        return filters;
    }
}
