/*
 * Shows the rank brand page: brands from the int data of the filter config's brand section appear
 * in a RecyclerView through BrandFilterAdapter. Checking or unchecking an item adds or removes a
 * FilterOption in FilterActivity under pageKey, and the like button sends a like toggle to the
 * API. items is the list passed to the adapter's constructor; the methods refill it in place and
 * then notify the adapter. refreshContent reconciles liked brands, restores checked positions from
 * the activity's group and reapplies the keyword, which is stored by setKeyword and applied by
 * filterByKeyword.
 */
package com.valrera.v2.view.renewal;

import app.model.BrandItem;
import app.model.FilterOption;
import app.network2.ApiClient;
import app.util.AppLog;
import app.util.CommonUtils;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrera.v2.R;
import com.valrera.v2.view.FilterActivity;

import filter.BrandFilterAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FilterBrandRankFragment extends RnBaseFragment {
    @BindView(R.id.brandRecycler) RecyclerView    brandRecycler;
    @BindView(R.id.searchEmptyLayout) LinearLayout    emptyLayout;
    @BindView(R.id.emptyText) TextView        emptyText;
    private BrandFilterAdapter adapter;
    private FilterActivity activity;
    /**
     * These are the brands currently shown, possibly narrowed by the keyword. Adapter callback
     * positions index into this list.
     */
    private List<BrandItem> items;
    /**
     * The keyword is null until setKeyword is called. TextUtils.isEmpty treats null and "" the
     * same.
     */
    private String keyword;

    /**
     * Each callback turns a position into a FilterOption that uses the brand key as both code and
     * name and the position as sort order.
     */
    private BrandFilterAdapter.Listener itemListener = new BrandFilterAdapter.Listener() {
        @Override
        public void onItemChecked(int position) {
            FilterOption option = new FilterOption();
            option.setCode(items.get(position).getKey());
            option.setName(items.get(position).getKey());
            // The sort order is the position in the current, possibly filtered list, so the same
            // brand can get a different order after a keyword search.
            option.setSortOrder(position);

            activity.addSelectedItem(pageKey, option);
        }

        @Override
        public void onItemUnchecked(int position) {
            FilterOption option = new FilterOption();
            option.setCode(items.get(position).getKey());
            option.setName(items.get(position).getKey());
            option.setSortOrder(position);

            activity.removeSelectedItem(pageKey, option);
        }

        @Override
        public void onLikeClicked(int position) {
            try {
                BrandItem item = items.get(position);
                // isLiked is the requested new state: the opposite of the brand's current favorite
                // flag.
                final boolean isLiked =  ! CommonUtils.isYes(item.getFavorite());

                ApiClient.getInstance(activity).getRepository().updateBrandLike
                         (item.getKey(), CommonUtils.toYn(isLiked), new ApiClient.ResultCallback() {
                    @Override public void onResult(Object body) {
                        try {
                            String json = String.valueOf(body);
                            if (!TextUtils.isEmpty(json)) {
                                JSONObject result = new JSONObject(json);

                                String code = result.optString("code");

                                // When code is "FAIL", an error dialog is shown only if err_code
                                // is positive; a missing err_code defaults to -1 and nothing is
                                // shown. Any other code reloads the filter data. A parse failure
                                // is reported and otherwise ignored.
                                if ("FAIL".equals(code)) {
                                    int errCode = result.optInt("err_code", -1);
                                    if (errCode > 0) {
                                        String errMsg = result.optString("err_msg");
                                        activity.dismissLoading();
                                        activity.showErrorDialog(errMsg);
                                    }
                                } else {
                                    activity.reloadFilterData(true);
                                }
                            }
                        } catch (Exception e) {
                            AppLog.reportError(e);
                        }
                    }

                    @Override public void onFailure(int status) {
                        activity.dismissLoading();
                    }

                    @Override public void onCancel() {
                        activity.showLoading();
                        activity.isLikeBrandEdited = true;
                    }
                });
            } catch (Exception e) {
                AppLog.reportError(e);
            }
        }
    };

    public static FilterBrandRankFragment newInstance(int idx) {
        FilterBrandRankFragment fragment = new FilterBrandRankFragment();
        Bundle args = new Bundle();
        args.putInt("argsKey", idx);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_filter_brand_child, container, false);
        activity = (FilterActivity)getActivity();
        ButterKnife.bind(this, rootView);

        // A fresh list is created each time the view is created and filled with all rank brands.
        items  = new ArrayList<>();
        pageKey = activity.getFilterConfig().getBrand().getKey();
        items.addAll(activity.getFilterConfig().getBrand().getData().getIntData());
        adapter = new BrandFilterAdapter(activity, items, activity.isEditing);
        // An empty maxCount gives a limit of 0. Otherwise the value goes through Integer.parseInt,
        // so it must be numeric or createView throws NumberFormatException.
        adapter.setMaxSelection(TextUtils.isEmpty(activity.getFilterConfig().getBrand().getMaxCount()) ? 0 : Integer.parseInt(activity.getFilterConfig().getBrand().getMaxCount()));
        adapter.setListener(itemListener);
        RecyclerView.ItemAnimator itemAnimator = brandRecycler.getItemAnimator();
        // Turning off change animations makes a checked row rebind in place, without the default
        // cross-fade.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        brandRecycler.setLayoutManager(new LinearLayoutManager(activity));
        brandRecycler.setAdapter(adapter);
        emptyText.setText(activity.getString(R.string.filterEmptySearchBrand));

        return rootView;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void refreshContent() {
        // Passing false reloads the list without calling refreshContent again. reloadBrands also
        // clears hasBrandFilter.
        if (activity.hasBrandFilter) {
            reloadBrands(false);
        }

        activity.notifyBrandSearch(keyword);

        List<FilterOption> likedItems = activity.getLikedItems(pageKey);

        if (!likedItems.isEmpty()) {
            try {
                List<BrandItem> rankBrands = activity.getFilterConfig().getBrand().getData().getIntData();

                if (rankBrands != null) {
                    // pageKey is filled in again from the config if it is empty.
                    if (TextUtils.isEmpty(pageKey)) {
                        pageKey = activity.getFilterConfig().getBrand().getKey();
                    }

                    List<Integer> indices = new ArrayList<>();

                    // indices holds indexes into likedItems, once per matching rank brand; each match
                    // is unchecked and dropped from the selection.
                    for (int i = 0; i < likedItems.size(); i++) {
                        for (int y = 0; y < rankBrands.size(); y++) {
                            if (likedItems.get(i).getCode().equals(rankBrands.get(y).getKey())) {
                                indices.add(i);
                            }
                        }
                    }

                    // Each recorded liked item is unchecked through bindData and removed from the
                    // selection. For example, liked [A, B] against rank brands [B, C] gives
                    // indices [1], so only B is unchecked and removed. A brand key that appears
                    // twice in the rank list adds the same index twice.
                    for (int i = 0; i < indices.size(); i++) {
                        bindData(pageKey, likedItems.get(indices.get(i)));
                        activity.removeSelectedItem(pageKey, likedItems.get(indices.get(i)));
                    }
                }
            } catch (Exception e) {
                AppLog.warn(e.getMessage());
            }
        }

        // With exactly one brand and no keyword, the adapter is told to check its first item.
        // Otherwise checked positions are rebuilt from the activity's group.
        if (items.size() == 1 && TextUtils.isEmpty(keyword)) {
            adapter.setFirstChecked(true);
        } else {
            try {
                List<Integer> positions = new ArrayList<>();

                int idx = activity.indexOfGroup(pageKey);
                List<FilterOption> activeItems = activity.getGroupItems(idx);

                if (!activeItems.isEmpty()) {
                    for (int i = 0; i < activeItems.size(); i++) {
                        for (int y = 0; y < this.items.size(); y++) {
                            // Each active item maps to the first brand with the same key.
                            // Positions follow the order of activeItems: for activeItems [C, A]
                            // and items [A, B, C] the result is [2, 0].
                            if (activeItems.get(i).getCode().equals(this.items.get(y).getKey())) {
                                positions.add(y);
                                break;
                            }
                        }
                    }
                }

                adapter.setCheckedPositions(positions);
            } catch (Exception e) {
                AppLog.warn(e.getMessage());
            }

            // A non-empty keyword is applied last. filterByKeyword clears the positions just set
            // and recomputes them against the filtered list.
            if (!TextUtils.isEmpty(keyword)) {
                filterByKeyword();
            }
        }
    }

    /**
     * Restores the full brand list, hides the empty layout and checks the brands listed by
     * activity.getBrandItems. When that list is null, nothing is checked.
     */
    public void reloadSelection() {
        emptyLayout.setVisibility(View.GONE);

        this.items.clear();
        adapter.clearSelection();
        items.addAll(activity.getFilterConfig().getBrand().getData().getIntData());
        // The adapter is notified of the refilled list before the checked positions are set.
        adapter.notifyDataSetChanged();

        List<FilterOption> brandItems = activity.getBrandItems();

        if (brandItems != null) {
            List<Integer> check = new ArrayList<>();
            for (FilterOption item : brandItems) {
                for (int y = 0; y < this.items.size(); y++) {
                    if (item.getCode().equals(this.items.get(y).getKey())) {
                        check.add(y);
                        break;
                    }
                }
            }
            adapter.setCheckedPositions(check);
        }
    }

    @Override
    public void bindData(String pageKey, FilterOption option) {
        try {
            // contains is used rather than equals, so any pageKey that includes the brand key
            // unchecks the brand here. Other keys are recorded as liked items in the activity.
            if (pageKey.contains(activity.getFilterConfig().getBrand().getKey())) {
                adapter.uncheckBrand(option.getCode());
            } else {
                activity.addLikedItem(pageKey, option);
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * Refills items and the adapter from the same config list. The flag only decides whether
     * refreshContent runs afterwards.
     */
    public void reloadBrands(boolean showLoading) {
        this.items.clear();
        items.addAll(activity.getFilterConfig().getBrand().getData().getIntData());
        adapter.replaceBrands(activity.getFilterConfig().getBrand().getData().getIntData());
        // The flag is cleared before refreshContent so that its hasBrandFilter check does not
        // reload the list a second time.
        activity.hasBrandFilter = false;
        if (showLoading) {
            refreshContent();
        }
    }

    /**
     * The match is a case-sensitive substring test on the brand key, and checked positions index
     * into the filtered list. For example, the keyword "ab" with keys abc, xab and ba keeps [abc,
     * xab]; if xab is selected in the activity, position 1 is checked.
     */
    public void filterByKeyword() {
        items.clear();
        adapter.clearSelection();

        if (TextUtils.isEmpty(keyword)) {
            reloadSelection();
        } else {
            List<BrandItem> brands = new ArrayList<>();

            for (final BrandItem brand : activity.getFilterConfig().getBrand().getData().getIntData()) {
                String key = brand.getKey();
                if (key.contains(keyword)) {
                    brands.add(brand);
                }
            }

            List<FilterOption> brandItems = activity.getBrandItems();

            if (brandItems != null) {
                List<Integer> check = new ArrayList<>();
                for (FilterOption item : brandItems) {
                    for (int y = 0; y < brands.size(); y++) {
                        if (item.getCode().equals(brands.get(y).getKey())) {
                            check.add(y);
                            break;
                        }
                    }
                }
                adapter.setCheckedPositions(check);
            }
            // items is refilled only after the positions are computed. The adapter sees the new
            // list at the notify below.
            this.items.addAll(brands);
            // The empty layout is updated here; an empty keyword hides it through reloadSelection.
            int visibility = this.items.isEmpty() ? View.VISIBLE : View.GONE;
            emptyLayout.setVisibility(visibility);
        }

        // The adapter is notified in both branches, after the list has been cleared or refilled.
        adapter.notifyDataSetChanged();
    }

    @Override public void onResetState() {
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void clearSelection() {
        adapter.clearSelection();
    }

    public String getKeyword() {
        return keyword;
    }
}
