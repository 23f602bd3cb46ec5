/*
 * Shows the brand options of a filter screen as a checkable list, keeps its checks in step with
 * the selections held by the host FilterActivity, and narrows the list by a search text.
 * createView fills brands from the brand data in the activity's filter config and passes that list
 * to BrandFilterAdapter. The adapter's check and uncheck events become FilterOption entries sent
 * to the activity under pageKey, and a like tap sends the brand's new favorite flag to the
 * repository. refreshContent, filterBrands and restoreSelection rebuild brands and the checked
 * positions from the config and the activity's selections. All of them need createView to have run
 * first, and refreshContent and filterBrands read the text given to setSearchText.
 */
package com.valrera.v2.view.renewal;

import app.model.BrandItem;
import app.model.FilterOption;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.network2.ApiClient;
import app.util.AppLog;
import app.util.CommonUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrera.v2.R;
import com.valrera.v2.view.FilterActivity;

import filter.BrandFilterAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FilterBrandWordFragment extends RnBaseFragment {
    /**
     * Text from setSearchText; null or empty means no search, which refreshContent and
     * filterBrands treat as showing the full list.
     */
    private String                    searchText;
    /**
     * Brands currently listed; the positions the adapter listener reports are read from this list,
     * so it has to match the rows the adapter shows.
     */
    private List<BrandItem>           brands;
    private BrandFilterAdapter        brandAdapter;
    /**
     * Host cast in createView; every method here calls it, so the fragment must be attached to a
     * FilterActivity.
     */
    private FilterActivity            activity;
    @BindView (R.id.brandRecycler)
    RecyclerView                      brandRecycler;
    @BindView (R.id.searchEmptyLayout)
    LinearLayout emptyLayout;
    @BindView (R.id.emptyText)
    TextView emptyText;


    /**
     * Turns adapter positions into FilterOption entries for the activity: code and name are both
     * the brand key, and sortOrder is the list position, so checking row 3 sends sortOrder 3.
     */
    private BrandFilterAdapter.Listener listener = new BrandFilterAdapter.Listener() {
        @Override
        public void onItemChecked(int pos) {
            FilterOption item = new FilterOption();
            item.setCode(brands.get(pos).getKey());
            item.setName(brands.get(pos).getKey());
            item.setSortOrder(pos);
            activity.addSelectedItem(pageKey, item);
        }

        @Override
        public void onItemUnchecked(int pos) {
            FilterOption item = new FilterOption();
            item.setCode(brands.get(pos).getKey());
            item.setName(brands.get(pos).getKey());
            item.setSortOrder(pos);
            activity.removeSelectedItem(pageKey, item);
        }

        // Sends the opposite of the brand's current favorite flag, so a brand whose flag reads as
        // yes is sent as not liked; a reply whose code is not FAIL reloads the activity's filter
        // data.
        @Override
        public void onLikeClicked(int pos) {
            try {
                BrandItem brandItem = brands.get(pos);
                boolean like = !CommonUtils.isYes(brandItem.getFavorite());
                ApiClient.getInstance(activity).getRepository().updateBrandLike(brandItem.getKey(), CommonUtils.toYn(like), new ApiClient.ResultCallback() {
                    @Override
                    public void onCancel() {
                        activity.showLoading();
                        activity.isLikeBrandEdited = true;
                    }

                    @Override
                    public void onResult(Object result) {
                        try {
                            // String.valueOf turns a null result into the text "null", which
                            // passes the empty check and then fails JSON parsing into the catch
                            // below.
                            String jsonData = String.valueOf(result);
                            if (!TextUtils.isEmpty(jsonData)) {
                                JSONObject response = new JSONObject(jsonData);
                                String code = response.optString("code");
                                if ("FAIL".equals(code)) {
                                    // An error dialog appears only for a positive err_code; a
                                    // missing err_code defaults to -1, so that FAIL reply shows
                                    // nothing and keeps the loading state.
                                    int errCode = response.optInt("err_code", -1);
                                    if (errCode > 0) {
                                        String errMsg = response.optString("err_msg");
                                        activity.dismissLoading();
                                        activity.showErrorDialog(errMsg);
                                    }
                                } else {
                                    // Any other code, including an empty or missing one, counts as
                                    // success.
                                    activity.reloadFilterData(true);
                                }
                            }
                        } catch (Exception e) {
                            AppLog.reportError(e);
                        }
                    }

                    @Override
                    public void onFailure(int errCode) {
                        activity.dismissLoading();
                    }
                });
            } catch (Exception e) {
                // A bad position or a failure while building the request is logged and reported,
                // not thrown, so the tap has no visible effect.
                AppLog.reportError(e);
            }
        }
    };


    /**
     * Stores the page index under argsKey; nothing in this class reads it back, since pageKey
     * comes from the filter config in createView.
     */
    public static FilterBrandWordFragment newInstance(int pageIndex) {
        FilterBrandWordFragment fragment = new FilterBrandWordFragment();
        Bundle args = new Bundle();
        args.putInt("argsKey", pageIndex);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Order matters: reload on a price change, report the search text, move liked brands out of
     * the selection, then restore checks from the activity's group, and with a search text re-run
     * filterBrands last.
     */
    @Override
    public void refreshContent() {
        // reloadData(false) clears hasPriceFilter and does not call back into this method, so this
        // reload runs once per price change.
        if (activity.hasPriceFilter) reloadData(false);

        activity.notifyBrandSearch(searchText);
        // With no search text the empty layout is hidden here; the liked-brand block below may
        // show it again.
        emptyLayout.setVisibility(TextUtils.isEmpty(searchText) ? View.GONE : View.VISIBLE);

        List<FilterOption> likedBrands = activity.getLikedItems(pageKey);
        if ((!likedBrands.isEmpty())) {
            try {
                List<BrandItem> brandItems = activity.getFilterConfig().getBrand().getData().getStringData();
                if (brandItems != null) {
                    // Falls back to the config's brand key if pageKey is still unset.
                    if (TextUtils.isEmpty(pageKey)) pageKey = activity.getFilterConfig().getBrand().getKey();
                    List<Integer> indices = new ArrayList<>();
                    for (int i = 0; i < likedBrands.size(); i++) {
                        for (int j = 0; j < brandItems.size(); j++) {
                            if (likedBrands.get(i).getCode().equals(brandItems.get(j).getKey())) {
                                // indices holds indexes into likedBrands, not brand positions. A
                                // liked code matching several brand keys is added once per match.
                                indices.add(i);
                            }
                        }
                    }

                    for (int i = 0; i < indices.size(); i++) {
                        // bindData unchecks the brand in the adapter when pageKey contains the
                        // brand key, and the entry is then removed from the activity's selection
                        // under pageKey.
                        bindData(pageKey, likedBrands.get(indices.get(i)));
                        activity.removeSelectedItem(pageKey, likedBrands.get(indices.get(i)));
                    }
                }
            } catch (Exception e) {
                AppLog.warn(e.getMessage());
            }

            // Empty layout is shown only without a search text and with no brands left
            int visibility = TextUtils.isEmpty(searchText) ? View.VISIBLE : View.GONE;
            if (visibility == View.VISIBLE) visibility = brands.isEmpty() ? View.VISIBLE : View.GONE;
            emptyLayout.setVisibility(visibility);
        }


        // With exactly one brand and no search, the adapter is told to check its first row instead
        // of restoring checks from the activity.
        if (brands.size() == 1 && TextUtils.isEmpty(searchText)) {
            brandAdapter.setFirstChecked(true);
        } else {
            try {
                List<Integer> checkedPositions = new ArrayList<>();
                // Each selected code maps to the first brand with that key, so when keys repeat
                // only the first of them is checked.
                List<FilterOption> checkedItems = activity.getGroupItems(activity.indexOfGroup(pageKey));
                if (!checkedItems.isEmpty()) {
                    for (int i = 0; i < checkedItems.size(); i++) {
                        FilterOption checkedItem = checkedItems.get(i);
                        for (int j = 0; j < brands.size(); j++) {
                            BrandItem brand = brands.get(j);
                            if (checkedItem.getCode().equals(brand.getKey())) {
                                checkedPositions.add(j);
                                break;
                            }
                        }
                    }
                }
                brandAdapter.setCheckedPositions(checkedPositions);
            } catch (Exception e) {
                AppLog.warn(e.getMessage());
            }

            if (!TextUtils.isEmpty(searchText)) {
                // filterBrands clears the checks set just above and recomputes them against the
                // narrowed list.
                filterBrands();
            }
        }
    }


    /**
     * A section that contains the brand key unchecks the brand with that code in the adapter; any
     * other section is stored on the activity as a liked item. Failures are only logged.
     */
    @Override
    public void bindData(String section, FilterOption data) {
        try {
            if (section.contains(activity.getFilterConfig().getBrand().getKey())) {
                brandAdapter.uncheckBrand(data.getCode());
            } else {
                activity.addLikedItem(section, data);
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * Builds the list from the config's brand data and sets pageKey. A blank maxCount gives a max
     * selection of 0, a value such as "5" gives 5, and text that is not a number throws
     * NumberFormatException.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_filter_brand_child, container, false);
        activity = (FilterActivity) getActivity();
        ButterKnife.bind(this, rootView);

        brands = new ArrayList<>();

        pageKey = activity.getFilterConfig().getBrand().getKey();
        brands.addAll(activity.getFilterConfig().getBrand().getData().getStringData());

        brandAdapter = new BrandFilterAdapter(activity, brands, activity.isEditing);
        brandAdapter.setMaxSelection(TextUtils.isEmpty(activity.getFilterConfig().getBrand().getMaxCount()) ? 0 : Integer.parseInt(activity.getFilterConfig().getBrand().getMaxCount()));
        brandAdapter.setListener(listener);

        RecyclerView.ItemAnimator animator = brandRecycler.getItemAnimator();
        // Turning off change animations stops a row from cross-fading each time the adapter
        // redraws it after a check changes.
        if (animator instanceof SimpleItemAnimator) ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);

        brandRecycler.setLayoutManager(new LinearLayoutManager(activity));
        brandRecycler.setAdapter(brandAdapter);

        emptyText.setText(activity.getString(R.string.filterEmptySearchBrand));
        return rootView;
    }


    @Override
    public void onHidden() {

    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void clearSelection() {
        brandAdapter.clearSelection();
    }

    /**
     * Clears the list and checks, then either restores the full list or keeps brands whose key
     * contains searchText. The match is case-sensitive, so "Ad" matches "Adria" but not "adria".
     */
    public void filterBrands() {
        brands.clear();
        brandAdapter.clearSelection();
        if (TextUtils.isEmpty(searchText)) {
            restoreSelection();
        } else {
            List<BrandItem> tempList = new ArrayList<>();
            for (BrandItem item : activity.getFilterConfig().getBrand().getData().getStringData()) {
                if (item.getKey().contains(searchText)) {
                    tempList.add(item);
                }
            }

            List<FilterOption> selectedBrands = activity.getBrandItems();
            if (selectedBrands != null) {
                List<Integer> checkedPositions = new ArrayList<>();
                for (int i = 0; i < selectedBrands.size(); i++) {
                    for (int j = 0; j < tempList.size(); j++) {
                        BrandItem brandItem = tempList.get(j);
                        if (selectedBrands.get(i).getCode().equals(brandItem.getKey())) {
                            // Positions are taken in tempList, which becomes the whole of brands
                            // below, so they line up with the adapter rows.
                            checkedPositions.add(j);
                            break;
                        }
                    }
                }
                brandAdapter.setCheckedPositions(checkedPositions);
            }

            brands.addAll(tempList);
            // The net effect is that the empty layout shows only when no brand matched.
            int visibility = brands.isEmpty() ? View.VISIBLE : View.GONE;
            if (visibility == View.GONE) visibility = TextUtils.isEmpty(searchText) ? View.GONE : View.GONE;
            emptyLayout.setVisibility(visibility);
        }
        brandAdapter.notifyDataSetChanged();
    }

    public String getSearchText() {
        return searchText;
    }

    /**
     * Shows the full config brand list and re-checks each of the activity's brand selections at
     * the first row with its key; a null selection list leaves every row unchecked.
     */
    public void restoreSelection() {
        emptyLayout.setVisibility(View.GONE);
        brands.clear();
        brandAdapter.clearSelection();
        brands.addAll(activity.getFilterConfig().getBrand().getData().getStringData());
        brandAdapter.notifyDataSetChanged();

        List<FilterOption> selectedBrands = activity.getBrandItems();
        if (selectedBrands != null) {
            List<Integer> checkedPositions = new ArrayList<>();
            for (FilterOption option : selectedBrands) {
                for (int i = 0; i < brands.size(); i++) {
                    if (option.getCode().equals(brands.get(i).getKey())) {
                        checkedPositions.add(i);
                        break;
                    }
                }
            }
            brandAdapter.setCheckedPositions(checkedPositions);
        }
    }


    /**
     * Refills brands and hands the same config data to the adapter through replaceBrands, then
     * clears hasPriceFilter so refreshContent does not reload again; passing true also runs
     * refreshContent.
     */
    public void reloadData(boolean refreshUi) {
        brands.clear();
        brands.addAll(activity.getFilterConfig().getBrand().getData().getStringData());
        brandAdapter.replaceBrands(activity.getFilterConfig().getBrand().getData().getStringData());
        activity.hasPriceFilter = false;
        if (refreshUi) refreshContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
