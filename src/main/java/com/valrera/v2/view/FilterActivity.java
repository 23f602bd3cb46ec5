/*
 * Lets the user pick filter options on tabbed pages and returns the picks to the launching screen.
 * Launch extras supply the filter configuration as JSON, optional saved groups, an optional preset
 * brand, and the request key used to refetch brand data. Picks live in selectedGroups, one
 * FilterGroup per key, which the page fragments change through addSelectedItem, removeSelectedItem
 * and the liked-item methods. Chips in selectedLayout show picks and are found again by comparing
 * their tag with the group key joined to the option code. Apply serialises selectedGroups into an
 * OK result; back returns a cancelled result carrying only isLikeBrandEdited.
 */
package com.valrera.v2.view;

import app.dto.DataResponse;
import app.model.BrandData;
import app.model.FilterOption;
import app.model.FilterSet;
import app.network2.ApiClient;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.FilterUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.HSimpleMessageDialog;
import com.valrera.v2.dialog.ValreRaLoadingDialog;
import com.valrera.v2.view.renewal.FilterBasicFragment;
import com.valrera.v2.view.renewal.FilterBrandFragment;
import com.valrera.v2.view.renewal.FilterColorFragment;
import com.valrera.v2.view.renewal.FilterPriceFragment;
import com.valrera.v2.view.renewal.FilterSeasonFragment;
import com.valrera.v2.view.renewal.RnBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import ui.SnackbarManager;

public class FilterActivity extends ValreRaBaseActivity {
    private DataResponse filterInfo;
    private FilterPagerAdapter pagerAdapter;
    /**
     * Pixel sizes converted in onCreate from 4dp and 10dp; used as the margins around every chip.
     */
    private int chipMarginHorizontal, chipMarginVertical;
    /**
     * Request key sent to the repository in reloadFilterData and checked by isLikeBrandFilter;
     * read from the "sLikeBrand" extra.
     */
    private String likeBrandKey;
    private ValreRaLoadingDialog.LoadingController loadingDialog;
    public boolean isEditing, isLikeBrandEdited = false, hasBrandFilter, hasPriceFilter;
    private String brandUrl;

    /**
     * Selected picks by group key, with at most one group per key because groups are added only
     * through getOrCreateGroupIndex; likedGroups is a separate list with the same shape and is
     * kept apart from what is applied.
     */
    private List<FilterGroup> selectedGroups, likedGroups;

    /**
     * isUpdatingSelection is true only inside onClearSelected's rebinding loop, and makes
     * removeSelectedChip return at once.
     */
    private boolean isExpanded, isUpdatingSelection;
    public boolean isClearing;

    /**
     * Linear search by option code inside one selected group. It returns -1 for a negative group
     * index, for no match, or when any exception is thrown, such as a group index past the end.
     * Example: a group holding codes ["a","b"] and an item with code "b" gives 1.
     */
    private int findItemIndex(int groupIndex, FilterOption item) {
        if (groupIndex < 0) return -1;
        try {
            for (int i = 0; i < selectedGroups.get(groupIndex).size(); i++) {
                if (item.getCode().equals(selectedGroups.get(groupIndex).get(i).getCode())) return i;
            }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }

    @BindView(R.id.optionPager)
    ViewPager2 optionPager;
    @BindView(R.id.optionTabs)
    TabLayout optionTabs;
    @BindView(R.id.selectedLayout)
    ChipGroup selectedLayout;
    @BindView(R.id.selectedLayoutScroll)
    NestedScrollView selectedLayoutScroll;
    @BindView(R.id.capExpand)
    ImageView ivExpand;

    /**
     * Each tap changes the chip area's current height by 200 px, down when expanded and up
     * otherwise, over 400 ms. It does not animate to fixed heights, so the result depends on the
     * height at the moment of the tap.
     */
    @OnClick
    void onSelectedToggle() {
        if (isExpanded) {
            // Example: a height of 500 animates through the ints 500 to 300, each written into the
            // layout params by shrinkSelectedLayout.
            ValueAnimator variableAni = ValueAnimator.ofInt(selectedLayoutScroll.getHeight(), selectedLayoutScroll.getHeight() - 200);
            variableAni.setDuration(400);
            variableAni.setInterpolator(new DecelerateInterpolator());
            variableAni.addUpdateListener(this::shrinkSelectedLayout);
            variableAni.start();
            // Rotation is absolute, so collapsing turns the icon to 180 degrees and expanding
            // turns it back to 360. isExpanded changes when the icon animation starts, not when
            // the tap arrives.
            ivExpand.animate().rotation(180).setDuration(400).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isExpanded = false;
                }
            });
        } else {
            ValueAnimator variableAni = ValueAnimator.ofInt(selectedLayoutScroll.getHeight(), selectedLayoutScroll.getHeight() + 200);
            variableAni.setDuration(400);
            variableAni.setInterpolator(new DecelerateInterpolator());
            variableAni.addUpdateListener(this::expandSelectedLayout);
            variableAni.start();
            ivExpand.animate().rotation(360).setDuration(400).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isExpanded = true;
                }
            });
        }
    }

    /**
     * Changing the height in the layout params does not resize the view by itself, so
     * requestLayout is called on every animation frame.
     */
    private void shrinkSelectedLayout(ValueAnimator animation) {
        selectedLayoutScroll.getLayoutParams().height = (int) animation.getAnimatedValue();
        selectedLayoutScroll.requestLayout();
    }

    private void expandSelectedLayout(ValueAnimator animation) {
        selectedLayoutScroll.getLayoutParams().height = (int) animation.getAnimatedValue();
        selectedLayoutScroll.requestLayout();
    }

    @OnClick
    void onBack() {
        onBackPressed();
    }

    /**
     * Runs only when the visible page is an RnBaseFragment. The brand page first drops its keyword
     * and child selection.
     */
    @OnClick
    void onClearSelected() {
        isClearing = true;
        if (getCurrentFragment() instanceof RnBaseFragment) {
            if (getCurrentFragment() instanceof FilterBrandFragment) {
                FilterBrandFragment filterBrandFragment = (FilterBrandFragment) getCurrentFragment();
                filterBrandFragment.onKeywordDelAll();
                filterBrandFragment.clearChildSelection();
            }
            // Each selected item is passed to the visible page's bindData while
            // isUpdatingSelection is true. Any removeSelectedChip call the page triggers then
            // returns at once, and the groups and chips are dropped in one go afterwards.
            // likedGroups is left as it is.
            isUpdatingSelection = true;
            RnBaseFragment fragment = (RnBaseFragment) getCurrentFragment();
            for (int i = 0; i < selectedGroups.size(); i++) {
                String key = selectedGroups.get(i).key;
                for (int j = 0; j < selectedGroups.get(i).size(); j++) {
                    fragment.bindData(key, selectedGroups.get(i).get(j));
                }
            }
            isUpdatingSelection = false;
            selectedGroups.clear();
            selectedLayout.removeAllViews();
        }
    }

    /**
     * If serialisation throws, the activity stays open and only a warning is logged.
     */
    @OnClick
    void onFilterApply() {
        try {
            Intent intent = new Intent();
            intent.putExtra("sSavedFilter", FilterUtils.serializeGroups(selectedGroups));
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * Views must be bound before any of them is used, and selectedGroups must exist before the
     * saved and preset picks are loaded into it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rn_filter);
        context = this;
        ButterKnife.bind(this);
        loadingDialog = ValreRaLoadingDialog.builder(context).build();
        selectedGroups = new ArrayList<>();
        likedGroups = new ArrayList<>();
        isEditing = false;
        String data = getIntent().getStringExtra("oFilterInfo");
        // Without the filter configuration there is nothing to show, so the screen closes before
        // any view is set up.
        if (CommonUtils.isNullOrEmpty(data)) {
            finish();
            return;
        }
        filterInfo = new Gson().fromJson(data, DataResponse.class);
        String rawSavedItems = getIntent().getStringExtra("sSavedFilter");
        // Saved picks restore the groups only. No chips are created for them in this method.
        if (!TextUtils.isEmpty(rawSavedItems)) {
            isEditing = true;
            List<FilterGroup> parsedGroups = FilterUtils.parseGroupsFromJson(rawSavedItems);
            selectedGroups.addAll(parsedGroups);
        }
        brandUrl = getIntent().getStringExtra("sUrlBrand");
        // A brand passed in the launch intent is preselected as an option whose code and name are
        // both that value. It goes into the group keyed by getKey().
        if (!TextUtils.isEmpty(brandUrl)) {
            String groupKey = filterInfo.getData().getBrand().getKey();
            FilterOption item = new FilterOption();
            item.setCode(brandUrl);
            item.setName(brandUrl);
            int index = getOrCreateGroupIndex(groupKey);
            selectedGroups.get(index).add(item);
        }
        likeBrandKey = getIntent().getStringExtra("sLikeBrand");
        // The dp values scale with screen density; for example, 4dp at density 2.0 becomes 8 px.
        chipMarginHorizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        chipMarginVertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        // Tabs are added in the order basic, season if present, price, color, brand.
        // FilterPagerAdapter relies on this count: 5 tabs includes season and 4 does not.
        optionTabs.addTab(optionTabs.newTab().setText(filterInfo.getData().getBasic().getTitle()));
        // the season tab is shown only when the season count is positive
        try {
            // A missing or non-numeric season count lands in the catch and leaves the season tab
            // out.
            if (Integer.parseInt(filterInfo.getData().getSeason().getMaxCount()) > 0) {
                optionTabs.addTab(optionTabs.newTab().setText(filterInfo.getData().getSeason().getTitle()));
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
        optionTabs.addTab(optionTabs.newTab().setText(filterInfo.getData().getPrice().getTitle()));
        optionTabs.addTab(optionTabs.newTab().setText(filterInfo.getData().getColor().getTitle()));
        optionTabs.addTab(optionTabs.newTab().setText(filterInfo.getData().getBrand().getTitle()));

        optionTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Switching is instant, and swiping is turned off below, so the tabs are the only
                // way to change page.
                optionPager.setCurrentItem(position, false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        pagerAdapter = new FilterPagerAdapter(this, optionTabs.getTabCount());
        // A limit of 5 keeps every page alive when the user switches away from it.
        optionPager.setOffscreenPageLimit(5);
        optionPager.setAdapter(pagerAdapter);
        optionPager.setUserInputEnabled(false);
        optionPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The page that becomes visible is asked to refresh its content, so it shows
                // changes made on other pages.
                if (getCurrentFragment() instanceof RnBaseFragment) {
                    ((RnBaseFragment) getCurrentFragment()).refreshContent();
                }
            }
        });
    }

    /**
     * Each step has its own try so that a failure in the first step does not skip the snackbar
     * dismissal or super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        try {
            dismissLoading();
        } catch (Exception e) {
            AppLog.reportError(e);
        }
        try {
            SnackbarManager.dismissCurrent();
        } catch (Exception ignore) {
        }
        super.onDestroy();
    }

    @Override
    protected void onSessionCleared() {

    }

    /**
     * Maps pager positions to pages by the tab count. With 5 pages season sits at position 1; with
     * 4 the later pages move up by one. Any other count or position returns null.
     */
    private class FilterPagerAdapter extends FragmentStateAdapter {
        private int pageCount;

        public FilterPagerAdapter(@NonNull FragmentActivity fragmentActivity, int pageCount) {
            super(fragmentActivity);
            this.pageCount = pageCount;
        }

        @Override
        public Fragment createFragment(int position) {
            if (pageCount == 5) {
                switch (position) {
                    case 0:
                        return FilterBasicFragment.newInstance("basic");
                    case 1:
                        return FilterSeasonFragment.newInstance("season");
                    case 2:
                        return FilterPriceFragment.newInstance("price");
                    case 3:
                        return FilterColorFragment.newInstance("color");
                    case 4:
                        return FilterBrandFragment.newInstance("brand");
                }
            } else if (pageCount == 4) {
                switch (position) {
                    case 0:
                        return FilterBasicFragment.newInstance("basic");
                    case 1:
                        return FilterPriceFragment.newInstance("price");
                    case 2:
                        return FilterColorFragment.newInstance("color");
                    case 3:
                        return FilterBrandFragment.newInstance("brand");
                }
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return pageCount;
        }
    }

    /**
     * A list of options tagged with the group key it belongs to; used for both selectedGroups and
     * likedGroups.
     */
    public static class FilterGroup extends ArrayList<FilterOption> {
        public String key;

        public FilterGroup(String key) {
            this.key = key;
        }
    }

    /**
     * Adding to a price group first removes any option with the same code, then adds the new one.
     * Other groups add the option only if its code is new. A chip is added either way, labelled
     * with the basic-section title for top, bottom, shoes and etc, and with an empty prefix for
     * any other key.
     */
    public void addSelectedItem(String groupKey, FilterOption item) {
        int groupIndex = getOrCreateGroupIndex(groupKey);
        if ("price".equals(groupKey)) {
            removeItemFromGroup(groupIndex, item);
            // The index is looked up again because removeItemFromGroup may have dropped the
            // emptied group. Example: price holds only "p1"; adding "p1" empties the group and
            // removes it, and a fresh group is then appended to hold the new item.
            selectedGroups.get(getOrCreateGroupIndex(groupKey)).add(item);
        } else {
            int itemIndex = findItemIndex(groupIndex, item);
            if (itemIndex < 0) selectedGroups.get(groupIndex).add(item);
        }
        String groupName = "";
        if ("top".equals(groupKey)) groupName = getFilterConfig().getBasic().getTop().getTitle();
        else if ("bottom".equals(groupKey)) groupName = getFilterConfig().getBasic().getBottom().getTitle();
        else if ("shoes".equals(groupKey)) groupName = getFilterConfig().getBasic().getShoes().getTitle();
        else if ("etc".equals(groupKey)) groupName = getFilterConfig().getBasic().getEtc().getTitle();
        addSelectedChip(groupKey, groupName, item);
    }

    /**
     * A new group is appended, so its index is always the last one.
     */
    private int getOrCreateGroupIndex(String key) {
        int index = indexOfGroup(key);
        if (index < 0) {
            selectedGroups.add(new FilterGroup(key));
            index = selectedGroups.size() - 1;
        }
        return index;
    }

    /**
     * The key must be non-null, because equals is called on it.
     */
    public int indexOfGroup(String key) {
        for (int i = 0; i < selectedGroups.size(); i++) {
            if (key.equals(selectedGroups.get(i).key)) return i;
        }
        return -1;
    }

    /**
     * The page itself is not re-bound here, since the change starts from the page.
     */
    public void removeSelectedItem(String groupKey, FilterOption item) {
        removeSelectedChip(groupKey, item, false);
    }

    /**
     * Creates the liked group on first use and skips an option whose code is already present in
     * it.
     */
    public synchronized void addLikedItem(String groupKey, FilterOption item) {
        int index = -1;
        for (int i = 0; i < likedGroups.size(); i++) {
            if (likedGroups.get(i).key.equals(groupKey)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            likedGroups.add(new FilterGroup(groupKey));
            index = likedGroups.size() - 1;
        }
        boolean isNew = true;
        for (FilterOption existing : likedGroups.get(index)) {
            if (item.getCode().equals(existing.getCode())) {
                isNew = false;
                break;
            }
        }
        if (isNew) likedGroups.get(index).add(item);
    }

    /**
     * Unlike the selected groups, a liked group is kept even when its last option is removed.
     */
    public void removeLikedItem(String groupKey, FilterOption item) {
        int index = -1;
        for (int i = 0; i < likedGroups.size(); i++) {
            if (likedGroups.get(i).key.equals(groupKey)) {
                index = i;
                break;
            }
        }
        if (index < 0) return;
        if (groupKey.equals(likedGroups.get(index).key)) {
            int itemIndex = -1;
            for (int i = 0; i < likedGroups.get(index).size(); i++) {
                if (item.getCode().equals(likedGroups.get(index).get(i).getCode())) {
                    itemIndex = i;
                    break;
                }
            }
            if (itemIndex >= 0) likedGroups.get(index).remove(itemIndex);
            return;
        }
    }

    /**
     * Returns a new list, so changes to it do not reach likedGroups. A null or empty group name,
     * or an unknown one, gives an empty list.
     */
    public List<FilterOption> getLikedItems(String group) {
        int index = -1;
        List<FilterOption> filterOptions = new ArrayList<>();
        if (!TextUtils.isEmpty(group)) {
            for (int i = 0; i < likedGroups.size(); i++) {
                if (likedGroups.get(i).key.equals(group)) {
                    index = i;
                    break;
                }
            }
        }
        if (index < 0) return filterOptions;
        filterOptions.addAll(likedGroups.get(index));
        return filterOptions;
    }

    /**
     * A non-negative index returns the live group, so changes to it change the selection. A
     * negative index gives a new empty list, and an index past the end throws.
     */
    public List<FilterOption> getGroupItems(int index) {
        return index >= 0 ? selectedGroups.get(index) : new ArrayList<>();
    }

    /**
     * Returns the live brand group, or null when no brand option has been picked.
     */
    public ArrayList<FilterOption> getBrandItems() {
        int index = indexOfGroup("brand");
        if (index >= 0) {
            return selectedGroups.get(index);
        }
        return null;
    }

    /**
     * An emptied group is removed, which shifts the index of every group after it.
     */
    private void removeItemFromGroup(int groupIndex, FilterOption item) {
        int itemIndex = findItemIndex(groupIndex, item);
        if (itemIndex >= 0) {
            selectedGroups.get(groupIndex).remove(itemIndex);
            if (selectedGroups.get(groupIndex).size() < 1) {
                selectedGroups.remove(groupIndex);
            }
        }
    }

    /**
     * Example: group title "Top" and option name "Shirt" make the label "Top Shirt".
     */
    private void addSelectedChip(String groupKey, String chipText, FilterOption item) {
        String chipName = groupKey + item.getCode();
        // "etc" chips show only the group name
        if (!"etc".equals(groupKey)) chipText = String.format("%s %s", chipText, item.getName());
        Chip chip = FilterUtils.createTextColorChip(context,
                chipName,
                chipText,
                "#f1f1f1",
                view -> onSelectedChipClick(groupKey, item, view));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(chipMarginHorizontal, chipMarginVertical, chipMarginHorizontal, 0);
        // Posted, so the chip appears on a later pass of the UI thread rather than during this
        // call.
        selectedLayout.post(() -> addChipView(chip, params));
    }

    private void addChipView(Chip chip, LinearLayout.LayoutParams params) {
        selectedLayout.addView(chip, params);
    }

    /**
     * Same bookkeeping as the non-price path of addSelectedItem, but it builds a colour chip from
     * the option's code and value and adds it at once. Tapping the chip removes the pick and
     * re-binds the page.
     */
    public void addChipToSelected(String groupKey, FilterOption item) {
        int groupIndex = getOrCreateGroupIndex(groupKey);
        int itemIndex = findItemIndex(groupIndex, item);
        if (itemIndex < 0) selectedGroups.get(groupIndex).add(item);
        String chipName = groupKey + item.getCode();
        Chip chip = FilterUtils.createColorChip(context, chipName, item.getCode(), item.getValue(), view -> onLikedChipClick(groupKey, item, view));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(chipMarginHorizontal, chipMarginVertical, chipMarginHorizontal, 0);
        selectedLayout.addView(chip, params);
    }

    private void onLikedChipClick(String groupKey, FilterOption item, View view) {
        removeSelectedChip(groupKey, item, true);
    }

    private void onSelectedChipClick(String groupKey, FilterOption item, View view) {
        removeSelectedChip(groupKey, item, true);
    }

    /**
     * Returns at once while onClearSelected is rebinding. The option is removed from both its
     * selected group and its liked group even when no chip matches. The page is re-bound only when
     * a chip was found and refreshFragment is true.
     */
    private synchronized void removeSelectedChip(String groupKey, FilterOption item, boolean refreshFragment) {
        if (isUpdatingSelection) return;
        String chipName = groupKey + item.getCode();
        int chipIndex = -1;
        for (int i = 0; i < selectedLayout.getChildCount(); i++) {
            String name = String.valueOf(selectedLayout.getChildAt(i).getTag());
            if (chipName.equals(name)) {
                chipIndex = i;
                break;
            }
        }
        // If no selected group has this key, getOrCreateGroupIndex creates an empty one, and it
        // stays in place because nothing is removed from it.
        removeItemFromGroupByKey(groupKey, item);
        removeLikedItem(groupKey, item);
        if (chipIndex >= 0) {
            selectedLayout.removeView(selectedLayout.getChildAt(chipIndex));
            if (refreshFragment) {
                if (getCurrentFragment() instanceof RnBaseFragment)
                    ((RnBaseFragment) getCurrentFragment()).bindData(groupKey, item);
            }
        }
    }

    private void removeItemFromGroupByKey(String key, FilterOption item) {
        removeItemFromGroup(getOrCreateGroupIndex(key), item);
    }

    // FragmentStateAdapter tags its fragments "f" + item id
    public Fragment getCurrentFragment() {
        // Returns null when the page for the current position has not been created yet.
        return getSupportFragmentManager().findFragmentByTag("f" + optionPager.getCurrentItem());
    }

    public FilterSet getFilterConfig() {
        return filterInfo.getData();
    }

    public boolean isLikeBrandFilter() {
        // Needs the "sLikeBrand" extra; a null key throws here.
        return likeBrandKey.contains("key_type=Brand");
    }

    public void showLoading() {
        loadingDialog.start();
    }

    public void dismissLoading() {
        loadingDialog.cancel();
    }

    /**
     * Refetches brand data with likeBrandKey and replaces the brand content in the configuration.
     * keepData is passed to the brand page's setFilterDirty only when that page is visible. The
     * loading dialog is dismissed in finally, so it closes on both success and parse failure.
     */
    public void reloadFilterData(boolean keepData) {
        try {
            ApiClient apiClient = ApiClient.getInstance(context);
            apiClient.getRepository().request(likeBrandKey, new ApiClient.ResultCallback() {
                @Override
                public void onResult(Object response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        // optJSONObject returns null when "content" is absent. The toString call
                        // then throws, and the catch handles it.
                        JSONObject content = jsonObject.optJSONObject("content");
                        Object obj = new Gson().fromJson(content.toString(), BrandData.class);
                        // Gson returns null for JSON null content, and null fails this check, so
                        // the brand content is left as it was.
                        if (obj instanceof BrandData) {
                            BrandData brandData = BrandData.class.cast(obj);
                            filterInfo.getData().getBrand().setContent(brandData);
                            if (getCurrentFragment() instanceof FilterBrandFragment) {
                                ((FilterBrandFragment) getCurrentFragment()).setFilterDirty(keepData);
                            }
                        }
                    } catch (Exception e) {
                        AppLog.warn(e.getMessage());
                    } finally {
                        dismissLoading();
                    }
                }

                @Override
                public void onCancel() {
                    showLoading();
                }

                @Override
                public void onFailure(int responseCode) {
                    dismissLoading();
                }
            });
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    /**
     * Only OK results are handled. Codes 102 and 104 reload while keeping data, and 104 first
     * moves the brand page to its inner tab 2. 10402 is the code openLikeBrandPage starts with,
     * and it reloads without keeping data only when "bPageRefresh" is true.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 102:
                    reloadFilterData(true);
                    break;
                case 104:
                    if (getCurrentFragment() instanceof FilterBrandFragment) {
                        ((FilterBrandFragment) getCurrentFragment()).setCurrentTab(2);
                    }
                    reloadFilterData(true);
                    break;
                case 10402:
                    if (resultIntent != null && resultIntent.getBooleanExtra("bPageRefresh", false)) {
                        reloadFilterData(false);
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("bEditLikeBrand", isLikeBrandEdited);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Every way out plays the slide-right animation, including the early exit in onCreate and the
     * apply action.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    /**
     * The close button does nothing more than dismiss the dialog; the confirm button opens the
     * liked-brand page.
     */
    public void showErrorDialog(String desc) {
        try {
            HSimpleMessageDialog.builder(context)
                    .setMessage(desc)
                    .setCancel(context.getString(R.string.close), FilterActivity::doNothing)
                    .setConfirm(context.getString(R.string.moveMyFavorite), this::openLikeBrandPage)
                    .build().show();
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    private static void doNothing() {
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing instance of that page already in the back
     * stack. Request code 10402 sends the result to onActivityResult.
     */
    private void openLikeBrandPage() {
        Intent intent = new Intent(context, RnWishActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("sSupportTitle", getString(R.string.navLikeBrandTitle));
        intent.putExtra("sSupportRequestUrl", UrlConfig.brandInterestUrl);
        startActivityForResult(intent, 10402);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    /**
     * The keyword is dropped unless the brand page is the visible one.
     */
    public void notifyBrandSearch(String keyword) {
        if (getCurrentFragment() instanceof FilterBrandFragment)
            ((FilterBrandFragment) getCurrentFragment()).setKeyword(keyword);
    }
}
