/*
 * Shows a paged product grid loaded from a list URL, with category tabs, a keyword box, filter
 * chips, a sort choice, new-brand and new-date pickers, and a header bar that slides while
 * scrolling. Every load goes through requestRefresh, which picks loadFilteredProducts when a date
 * filter is on and loadProducts otherwise. Both build a query from listUrl and the shared state
 * (keyword, sortValue, filterParams, brandValue, page, prevData) and hand the reply to
 * productListCallback. Restarting actions set page to 1, empty prevData and the adapter, and start
 * the loading dialog; scrolling near the end bumps page and appends. productListCallback parses
 * the JSON, updates counts, tabs, brands and items, and cancels the loader in a finally block.
 */
package com.valrera.v2.view.renewal;

import app.model.DayStat;
import app.model.SortChoice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.NoticeDialog;
import com.valrera.v2.dialog.ValreRaLoadingDialog;
import com.valrera.v2.utils.SpeedyGridLayoutManager;
import com.valrera.v2.utils.SpeedyLinearLayoutManager;
import com.valrera.v2.view.FilterActivity;
import com.valrera.v2.view.RnMainActivity;
import com.valrera.v2.view.adapter.RnProductAdapter;

import app.util.AppHelper;
import app.util.AppLog;
import app.util.DeviceUtils;
import app.util.ActivityIntents;
import app.util.FilterUtils;
import app.util.CommonUtils;
import app.util.NoticeManager;
import app.util.PrefsUtils;
import app.util.ProductParser;
import app.util.SessionManager;

import filter.SelectedChipAdapter;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import base.BaseFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model2.BannerList;
import app.model2.CategoryInfo;
import app.model2.ItemInfo;
import app.model2.MenuEntry;
import app.model2.ProductInfo;
import app.model2.ToggleOption;

import app.network2.ApiClient;

import app.dto.ListResult;

import ui.GridSpacingDecoration;
import ui.SnackbarManager;

public class RnProductFragment extends BaseFragment {

    @BindView(R.id.rvProduct)
    RecyclerView rvProduct;
    @BindView(R.id.lyCategory)
    ConstraintLayout lyCategory;
    @BindView(R.id.categoryTab)
    TabLayout categoryTab;

    @BindView(R.id.productOrderLayout)
    LinearLayout productOrderLayout;
    @BindView(R.id.tvTotalCount)
    TextView tvTotalCount;
    @BindView(R.id.tvOrderName)
    TextView tvOrderName;
    @BindView(R.id.hiddenLayout)
    ConstraintLayout hiddenLayout;
    @BindView(R.id.filterLayout)
    ConstraintLayout filterLayout;
    @BindView(R.id.optionNewLayout)
    LinearLayout optionNewLayout;
    @BindView(R.id.filterRecycler)
    RecyclerView filterRecycler;
    @BindView(R.id.etSearchKeyword)
    EditText etSearchKeyword;

    @BindView(R.id.newBrandRecycler)
    RecyclerView newBrandRecycler;
    @BindView(R.id.newBrandLayout)
    ConstraintLayout newBrandLayout;
    @BindView(R.id.sgSwipeRefresh)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.filterCoachLayout)
    ConstraintLayout filterCoachLayout;

    @BindView(R.id.optionNewResultLayout)
    ConstraintLayout optionNewResultLayout;
    @BindView(R.id.optionNewResult)
    TextView optionNewResult;

    RnMainActivity activity;
    private int gridSpan;  // 2개 또는 4개

    private SpeedyLinearLayoutManager linearLayoutManager;
    private SpeedyGridLayoutManager gridLayoutManager;

    /**
     * Set when the scroll listener asks for the next page. It is cleared when a reply holds
     * exactly 40 items, when a next-page request fails, or in onCreate.
     */
    private boolean isLoadingMore;
    private boolean showingHeader = true;
    /**
     * True until a reply carries cate_cron_data. The tabs are then built once from that reply, and
     * later replies skip the category block. createView sets it back to true for a new view.
     */
    private boolean needsCategory = true;

    private ValreRaLoadingDialog.LoadingController loadingController;
    /**
     * Page number sent in the query, starting at 1. The scroll listener increments it, onFailure
     * undoes a failed increment, and each restart sets it back to 1.
     */
    private int page;
    private String sort;        // 응답에 담긴 정렬값
    private String sortValue;   // 사용자가 선택한 정렬값
    /**
     * 201 after hideView and 202 after showView; each method returns early when already in its own
     * state. The scroll listener reapplies the refresh margin only in 201. scrollToTop sets 0 so
     * that hideView runs.
     */
    private int topBarState;
    private int totalCount;
    private List<Object> placeholders = new ArrayList<>();
    /**
     * Taken from the reply's etc_data_info.prev_data and sent back unencoded as prev_data on the
     * next request. Each restart from page 1 empties it.
     */
    private String prevData = "";

    /**
     * member_id from the request block of the last reply. checkGuestLogin acts only when it equals
     * "GUEST".
     */
    private String memberId;
    RnProductAdapter productAdapter;
    /**
     * The member's selected flag, captured when a category list is opened.
     * onLoginStateChanged(false) returns early while the current flag still equals it.
     */
    private boolean lastLoginState = false;

    /**
     * Copy of requestUrl taken in createView and used as the base of every page request.
     * requestUrl itself is still read for filter data and sharing.
     */
    private String listUrl;
    private String requestUrl;
    private String gnbType;
    /**
     * Gson text of filterGroups, sent unencoded as fi. It is rebuilt after each filter change and
     * emptied by clearFilters.
     */
    private String filterParams;
    /**
     * Values of the "brand" filter group joined by FilterUtils, or empty. It is URL-encoded into
     * brand= on each request.
     */
    private String brandValue;

    /**
     * Chips shown in filterRecycler. filterAdapter holds this same list object, so the code only
     * clears and refills it and never assigns a new list. A chip with order 302 is the keyword
     * chip.
     */
    private List<ItemInfo> filterItems;
    /**
     * Selected filter groups by key. Unlike filterItems, applyFilterString replaces this list.
     * Chip removal and login changes push it to the activity through setSavedFilter.
     */
    private List<FilterActivity.FilterGroup> filterGroups;
    /**
     * Built on the first SUCCESS reply of showNewDialog and reused afterwards, so later replies do
     * not rebuild the day list.
     */
    private BottomSheetDialog bottomSheet;

    private SelectedChipAdapter filterAdapter;

    /**
     * savedSort keeps the sort of the first reply whose request block parsed, and this flag stops
     * later replies from overwriting it.
     */
    private boolean isSortSaved;
    private String savedSort;
    /**
     * Header translation currently running. The end listener clears it, and hideView and showView
     * cancel it before starting another one.
     */
    private ViewPropertyAnimator hideAnimator;
    /**
     * Top-margin animation started by showView. showView cancels it before starting a new one.
     */
    private ValueAnimator marginAnimator;

    /**
     * Turned on by picking a date in the new-date sheet and off by its "newList" entry. While on,
     * requestRefresh uses loadFilteredProducts, which sends new_date.
     */
    private boolean isDateFilter = false;
    /**
     * Gap value of the picked DayStat, sent as new_date. It changes only when the picked entry has
     * a day.
     */
    private String newDate;
    /**
     * True when listUrl contains item_type=NEW. It adds 40 dp to both margins in
     * calcRefreshMargin.
     */
    private boolean isNewType;

    private DateSelectListener dateSelectListener = day -> onDateSelected(day);

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Hides the paging count once scrolling stops. onScrolled shows the progress through
            // updatePagingCount while moving.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                activity.showPagingCount(false);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            try {
                // 마지막으로 보이는 아이템 위치
                int rowIndex = gridLayoutManager.findLastVisibleItemPosition();
                // Thresholds follow the column count. With 4 columns, the margin is reapplied
                // while the index is below 7 and the header moves once 8 or more children are
                // visible. With 2 columns, the limits are below 5 and 4 or more.
                int rowLimit = gridSpan == 4 ? 7 : 5;
                int rowCount = gridSpan == 4 ? 8 : 4;

                if (dy != 0) {
                    // Vertical moves under 10 px return early and also skip the margin and
                    // top-button checks below. Horizontal-only events (dy 0) still reach those
                    // checks.
                    if (Math.abs(dy) < 10) {
                        return;
                    }

                    // 화면 상에 몇 번째 아이템이 보이는 지
                    rowIndex = gridLayoutManager.findFirstVisibleItemPosition() < 1 ? rowIndex - 1 : rowIndex + 1;
                    int visibleCount = gridLayoutManager.getChildCount();  // 현재 화면에 보여지는 아이템 갯수 (첫번째에서 마지막까지)
                    int listCount = gridLayoutManager.getItemCount(); //전체 아이템 수

                    if (dy > 0) { //아래로 스크롤

                        // Loads the next page when fewer than 40 items remain beyond the visible
                        // range. Example: listCount 80, visibleCount 6 and rowIndex 36 give 80 -
                        // 42 = 38, which is below 40, so page goes up by one and a request is
                        // sent. isLoadingMore blocks further requests until a reply resets it.
                        if ((listCount - (visibleCount + rowIndex)) < 40 && !isLoadingMore) {
                            isLoadingMore = true;
                            page++;
                            requestRefresh();
                        }

                        if (showingHeader) {
                            showingHeader = false;
                        }

                        // 타이틀 숨김
                        if (visibleCount >= rowCount) {
                            // showView moves hiddenLayout up by its own height and animates the
                            // list's top margin down to 0.
                            showView(hiddenLayout);
                        }
                    } else if (dy < 0) {  // 위로 스크롤

                        if (!showingHeader) {
                            showingHeader = true;
                        }

                        // 타이틀 노출
                        if (visibleCount > rowCount) {
                            // hideView moves hiddenLayout back to translation 0. The matching
                            // margin is restored by the check below once the index is near the
                            // top.
                            hideView(hiddenLayout);
                        }
                    }

                    // Shows the adjusted row index against the server's total_count.
                    activity.updatePagingCount(rowIndex, totalCount, true);
                }

                // Only while the bar is in state 201 and the index is below rowLimit. For example,
                // on a phone, index 3 is below 5, so the full margin is set again without
                // animation.
                if (topBarState == 201 && rowIndex < rowLimit) {
                    applyRefreshMargin();
                }

                // The top button appears from index 10 and is hidden below it.
                if (rowIndex < 10) {
                    activity.setTopButtonVisibility(View.GONE);
                } else {
                    activity.setTopButtonVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Any exception in this handler restarts the whole app through
                // ValreRaApplication.restartApp.
                ValreRaApplication.restartApp();
            }
        }
    };

    /**
     * Receives this fragment so the listener can reach activity and productAdapter for navigation
     * and row updates.
     */
    private final RnProductAdapter.OnProductActionListener itemListener = new ProductItemListener(this);

    /**
     * Clearing the selection reloads the badge count, and a new selection opens the shopping bag
     * with its count.
     */
    private final RnProductAdapter.OnSelectionListener selectionListener = new RnProductAdapter.OnSelectionListener() {
        @Override
        public void onSelectionCleared() {
            activity.loadBadgeCount();
        }

        @Override
        public void onSelected(int count) {
            activity.openShoppingBag(count);
        }
    };

    private final SelectedChipAdapter.OnChipRemovedListener chipRemovedListener = (position, item) -> onChipRemoved(position, item);

    private final ApiClient.ResultCallback productListCallback = new ApiClient.ResultCallback() {
        // Opens a search-mode product list for the tapped brand. The list is built on
        // UrlConfig.productListUrl with brand, sort=NEW and key_type=brand parameters;
        // appendQueryParameter encodes the brand name.
        private void openBrandSearch(MenuEntry brand) {
            try {
                Uri uri = Uri.parse(UrlConfig.productListUrl).buildUpon()
                        .appendQueryParameter("brand", brand.getName())
                        .appendQueryParameter("sort", "NEW")
                        .appendQueryParameter("key_type", "brand")
                        .build();
                Intent intent = ActivityIntents.rnProductListBuilder(activity)
                        .setSearchMode(true)
                        .setCategory(new Gson().toJson(new CategoryInfo(brand.getName())))
                        .setSearchKeyword(brand.getName())
                        .setTitle(brand.getName())
                        .setRequestUrl(uri.toString())
                        .build();
                activity.startActivityWithSlide(intent);
            } catch (Exception e) {
                AppLog.warnAndReport(e.getMessage());
            }
        }

        @Override
        public void onResult(Object result) {
            try {
                try {
                    // The reply is read as JSON text through String.valueOf. A JSONException
                    // anywhere in this block skips the rest of the update and is reported, while
                    // the finally still cancels the loader.
                    JSONObject json = new JSONObject(String.valueOf(result));
                    // optInt turns a missing or non-numeric total_count into 0, which shows as a
                    // zero total.
                    totalCount = json.optInt("total_count");
                    updateTotalCount();

                    try {
                        JSONObject etcData = json.optJSONObject("etc_data_info");
                        if (etcData != null) {
                            prevData = etcData.optString("prev_data", "");
                        }
                    } catch (Exception e) {
                        AppLog.warn(e.getMessage());
                    }

                    // 카테고리
                    if (needsCategory) {
                        JSONObject cateData = json.optJSONObject("cate_cron_data");
                        if (cateData != null) {
                            // Cleared only when a reply actually carries cate_cron_data, so the
                            // tabs come from the first such reply even if earlier replies lacked
                            // it.
                            needsCategory = false;

                            JSONArray catelist = cateData.optJSONArray("cate_menu_data");

                            try {
                                // The category row starts hidden here. buildCategoryTabs shows it
                                // only for a non-empty menu list, so a missing or empty array
                                // keeps it hidden.
                                lyCategory.setVisibility(View.GONE);
                                if (catelist != null) {
                                    List<CategoryInfo> items = new ArrayList<>();
                                    for (int i = 0; i < catelist.length(); i++) {
                                        CategoryInfo item = new CategoryInfo(catelist.optJSONObject(i),
                                                cateData.optString("item_type"),
                                                cateData.optString("detail_type"));
                                        items.add(item);
                                    }
                                    // Each CategoryInfo gets the shared item_type and detail_type
                                    // of cate_cron_data in addition to its own menu entry.
                                    buildCategoryTabs(items);
                                }
                            } catch (Exception e) {
                                AppLog.reportError(e);
                            }
                        }
                    }

                    // getJSONObject throws when request is absent. That skips the items, brands
                    // and sort label of this reply, but the counts and tabs above are already
                    // updated.
                    JSONObject reqData = json.getJSONObject("request");
                    memberId = reqData.optString("member_id");
                    int adultCheck = -1;
                    boolean bestRankEnabled = false;
                    try {
                        // If adult_chk is missing or not a number, getInt throws: adultCheck stays
                        // -1, sort keeps its previous value and bestRankEnabled stays false.
                        adultCheck = reqData.getInt("adult_chk");
                        sort = reqData.optString("sort");
                        // Best-rank display is turned on for RANK item lists or POINT sort,
                        // compared case-insensitively.
                        if ("RANK".equalsIgnoreCase(reqData.optString("item_type"))
                                || "POINT".equalsIgnoreCase(sort)) {
                            bestRankEnabled = true;
                        }
                        if (!isSortSaved) {
                            savedSort = sort;
                            isSortSaved = true;
                        }
                    } catch (Exception e) {
                        AppLog.warn(e.getMessage());
                    }

                    int recomCount = 0;
                    try {
                        recomCount = json.optInt("md_recom_count");
                    } catch (Exception e) {
                        AppLog.warn(e.getMessage());
                    }

                    JSONArray listData = json.optJSONArray("list_data");
                    JSONObject baseData = json.optJSONObject("currency_info_app");
                    String countryValue = "";
                    if (baseData != null) {
                        countryValue = baseData.optString("amount");
                    }

                    // countryValue stays empty when currency_info_app is absent. adultCheck and
                    // recomCount fall back to -1 and 0 when their fields failed.
                    List<ProductInfo> items = ProductParser.parseProductList(activity, listData, adultCheck, recomCount, countryValue);
                    // Only a full page of 40 re-enables paging. Example: a last page of 12 items
                    // leaves isLoadingMore true, so the scroll listener stops asking for page n+1
                    // until a restart.
                    if (items.size() == 40) {
                        isLoadingMore = false;
                    }

                    // 신규 브랜드
                    JSONArray brandList = json.optJSONArray("new_brand");
                    if (brandList != null) {
                        // The brand row is hidden first, so an empty new_brand array hides earlier
                        // brands. A reply without new_brand leaves the row as it was, and each
                        // non-empty list gets a fresh BrandAdapter.
                        newBrandLayout.setVisibility(View.GONE);
                        List<MenuEntry> brands = new ArrayList<>();
                        for (int i = 0; i < brandList.length(); i++) {
                            brands.add(new Gson().fromJson(brandList.optString(i), MenuEntry.class));
                        }
                        if (brands.size() > 0) {
                            newBrandLayout.setVisibility(View.VISIBLE);
                            BrandAdapter adapter = new BrandAdapter(activity, brands);
                            adapter.setOnBrandClickListener(brand -> openBrandSearch(brand));
                            newBrandRecycler.setAdapter(adapter);
                        }
                    }

                    // 정렬값
                    String sortLabel = activity.findCategoryLabel(sort);
                    // The label is looked up from the sort echoed in the reply, not from
                    // sortValue.
                    tvOrderName.setText(sortLabel);
                    activity.updateMySizeBanner(true);
                    // An empty page with total_count 0 clears the list. An empty page with a
                    // non-zero total keeps the rows already shown. Both returns still run the
                    // finally below.
                    if (items.size() < 1 && totalCount == 0) {
                        productAdapter.clear();
                        return;
                    }
                    if (items.size() < 1) {
                        return;
                    }
                    productOrderLayout.setVisibility(View.VISIBLE);
                    // Items are appended, so restarts must clear the adapter before requesting
                    // page 1.
                    productAdapter.addItems(items);
                    productAdapter.setBestRankEnabled(bestRankEnabled);
                } catch (JSONException e) {
                    AppLog.reportError(e);
                }
            } finally {
                try {
                    loadingController.cancel();
                } catch (Exception e) {
                    AppLog.warn(e.getMessage());
                }
            }
        }

        @Override
        public void onFailure(int errorCode) {
            // Undoes the page increment of a failed next-page request, so a later scroll can ask
            // again. A page-1 failure leaves page and isLoadingMore unchanged.
            if (isLoadingMore && page > 1) {
                page--;
                isLoadingMore = false;
            }
            loadingController.cancel();
            SnackbarManager.showError(activity, "서버와 연결할 수 없습니다.");
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Top margin in pixels for the list: 93 dp, or 138 dp while the filter chip row is visible,
     * each 40 dp more for NEW lists. Example: at density 2.0, a NEW list with chips gives 178 × 2
     * = 356 px.
     */
    private int calcRefreshMargin() {
        int marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                isNewType ? 133f : 93f, activity.getResources().getDisplayMetrics());
        if (filterLayout.getVisibility() == View.VISIBLE) {
            marginTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    isNewType ? 178f : 138f, activity.getResources().getDisplayMetrics());
        }
        return marginTop;
    }

    private void onMarginAnimated(ConstraintLayout.LayoutParams lp, ValueAnimator anim) {
        // Each frame writes the animated value into the shared layout params and requests layout,
        // so the list follows the bar.
        lp.topMargin = (int) anim.getAnimatedValue();
        refreshLayout.requestLayout();
    }

    private void animateRefreshMargin() {
        // Animates from the computed margin down to 0 over 225 ms. The margin is restored later by
        // applyRefreshMargin, not by a reverse animation.
        marginAnimator = ValueAnimator.ofInt(calcRefreshMargin(), 0);
        ConstraintLayout.LayoutParams lp =
                (ConstraintLayout.LayoutParams) refreshLayout.getLayoutParams();
        marginAnimator.addUpdateListener(anim -> onMarginAnimated(lp, anim));
        marginAnimator.setDuration(225);
        marginAnimator.start();
    }

    /**
     * Stores the running animator so the next show or hide can cancel it. The end listener clears
     * the field afterwards.
     */
    private void animateTranslation(View view, int translationY, long duration, TimeInterpolator interpolator) {
        hideAnimator = view
                .animate()
                .translationY(translationY)
                .setInterpolator(interpolator)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hideAnimator = null;
                    }
                });
    }

    /**
     * argsKey names the tab in RnMainActivity and argsRequestUrl can override that tab's URL.
     * onCreate reads both back from the arguments.
     */
    public static RnProductFragment newInstance(String key, String requestUrl) {
        RnProductFragment fragment = new RnProductFragment();
        Bundle args = new Bundle();
        args.putString("argsKey", key);
        args.putString("argsRequestUrl", requestUrl);
        fragment.setArguments(args);
        return fragment;
    }

    private void enableRefresh() {
        refreshLayout.setEnabled(true);
    }

    private void buildCategoryTabs(List<CategoryInfo> categoryList) {
        // An empty list leaves the tabs and the hidden row untouched. Otherwise an "All" tab at
        // index 0 is followed by one tab per category, each tagged with its CategoryInfo for the
        // tab listener.
        if (categoryList.size() > 0) {
            lyCategory.setVisibility(View.VISIBLE);
            CategoryInfo item = new CategoryInfo();
            item.setTitle(activity.getString(R.string.subMenuAll));
            categoryTab.removeAllTabs();
            categoryTab.addTab(categoryTab.newTab().setText(item.getTitle()).setTag(item));

            for (CategoryInfo ci : categoryList) {
                categoryTab.addTab(categoryTab.newTab().setText(ci.getTitle()).setTag(ci));
            }
        }
    }

    private void updateTotalCount() {
        try {
            // Example: 1234567 is formatted as "1,234,567" in a locale that groups with commas,
            // then placed into the formatTotalCount string. Errors are reported and leave the old
            // text.
            String formatTotal = new DecimalFormat("###,###").format(totalCount);
            String totalString = String.format(activity.getString(R.string.formatTotalCount), formatTotal);
            tvTotalCount.setText(totalString);
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    private void updateAdapterImageWidth() {
        // Posted from createView on rvProduct, so the adapter gets the list's measured width for
        // sizing images.
        productAdapter.setImageWidth(rvProduct.getMeasuredWidth());
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action starts a keyword search. Returning false for other
        // actions leaves them to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onSearchKeyword();
            return true;
        }
        return false;
    }

    private void requestRefresh() {
        // Hides the keyboard and clears focus from the search box before every load, including
        // paging loads from the scroll listener.
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(etSearchKeyword.getWindowToken(), 0);
        etSearchKeyword.clearFocus();

        if (isDateFilter) {
            loadFilteredProducts();
        } else {
            loadProducts();
        }
    }

    private void hideView(View hideView) {
        // Returns when the bar is already in state 201, so repeated scroll events do not restart
        // the animation.
        if (topBarState == 201) {
            return;
        }

        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideView.clearAnimation();
        }

        topBarState = 201;
        animateTranslation(hideView, 0, 175, new FastOutLinearInInterpolator());
    }

    private void showView(View hideView) {
        if (topBarState == 202) {
            return;
        }

        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideView.clearAnimation();
        }
        topBarState = 202;
        // Moving by minus the view's height places the bar its full height above its resting
        // position, over 225 ms.
        animateTranslation(hideView, -hideView.getHeight(), 225, new LinearOutSlowInInterpolator());

        // Cancels a margin animation that is still running, so two animators don't write the same
        // layout params.
        if (marginAnimator != null) {
            marginAnimator.cancel();
            refreshLayout.clearAnimation();
        }

        animateRefreshMargin();
    }

    /**
     * Sets the margin at once without animation. Used near the top of the list, on refresh, after
     * filter changes and at view creation.
     */
    private synchronized void applyRefreshMargin() {
        ConstraintLayout.LayoutParams lp =
                (ConstraintLayout.LayoutParams) refreshLayout.getLayoutParams();
        lp.setMargins(0, calcRefreshMargin(), 0, 0);
        refreshLayout.requestLayout();
    }

    /**
     * Restarts from page 1 with an empty list. onSortSelected also calls it after changing
     * sortValue. Errors are logged and reported.
     */
    public void resetAndReload() {
        try {
            page = 1;
            prevData = "";
            productAdapter.clear();
            loadingController.start();
            requestRefresh();
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    @Override
    public void scrollToTop() {
        if (rvProduct != null) {
            // Resetting the state to 0 makes hideView run even if the bar is already in state 201,
            // before the margin is set and the list jumps to the first row.
            topBarState = 0;
            hideView(hiddenLayout);
            applyRefreshMargin();
            rvProduct.scrollToPosition(0);
        }
        activity.setTopButtonVisibility(View.GONE);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rn_listview, container, false);
        // The hosting activity must be an RnMainActivity; the fragment calls its methods
        // throughout.
        activity = (RnMainActivity) getActivity();
        ButterKnife.bind(this, rootView);

        filterGroups = new ArrayList<>();
        filterItems = new ArrayList<>();
        // Starts as empty strings rather than null, because the query builders pass these values
        // to URLEncoder.encode and String.format.
        filterParams = "";
        sortValue = "";
        brandValue = "";

        activity.setGnbVisibility(View.VISIBLE);
        activity.toggleLanguage();
        activity.applyHeaderTheme(false);
        activity.setShareVisibility(View.VISIBLE);

        refreshLayout.setEnabled(false);
        refreshLayout.setRefreshing(false);
        // Pull-to-refresh stays disabled for the first 5000 ms after the view is built.
        refreshLayout.postDelayed(() -> enableRefresh(), 5000);

        try {
            // A non-empty argsRequestUrl wins. Otherwise the tab's URL is looked up by argsKey,
            // and a failed lookup is only logged.
            requestUrl = argsRequestUrl;
            if (TextUtils.isEmpty(requestUrl)) {
                requestUrl = activity.findTabByName(argsKey).url;
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }

        try {
            // Appends the tab type, so "…?a=1" with type "newList" becomes
            // "…?a=1&listType=newList". A null requestUrl throws on concat, and the error is
            // logged.
            requestUrl = requestUrl.concat("&listType=") + activity.findTabByName(argsKey).type;
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }

        listUrl = requestUrl;
        optionNewResultLayout.setVisibility(View.GONE);

        // The gnb_type query value is kept and passed to category lists opened from the tabs.
        gnbType = CommonUtils.parseQuery(requestUrl).get("gnb_type");

        loadingController = ValreRaLoadingDialog.builder(activity).build();

        if (listUrl.contains("item_type=NEW")) {
            isNewType = true;
        }

        categoryTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab selectedTab) {
                final int groupIndex = selectedTab.getPosition();
                // Tab 0 is the "All" tab. Any other tab opens that category's list and then
                // selects tab 0 again, so the row acts as a set of buttons. Reselecting tab 0
                // comes back here with position 0 and does nothing.
                if (groupIndex > 0) {
                    TabLayout.Tab tab = categoryTab.getTabAt(groupIndex);
                    Object tag = tab.getTag();
                    if (tag instanceof CategoryInfo) {
                        onCategorySelected(CategoryInfo.class.cast(tag));
                    }
                    categoryTab.getTabAt(0).select();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        // Tablets get 4 columns and phones 2. The scroll thresholds and spacing depend on this
        // value.
        gridSpan = DeviceUtils.isTablet(activity) ? 4 : 2;

        gridLayoutManager = new SpeedyGridLayoutManager(activity, gridSpan, GridLayoutManager.VERTICAL, false);
        // Only the grid manager is attached to rvProduct, and the scroll listener reads positions
        // from it.
        linearLayoutManager = new SpeedyLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);

        productAdapter = new RnProductAdapter(activity, new ArrayList<>());
        productAdapter.setProductActionListener(itemListener);
        productAdapter.setSelectionListener(selectionListener);

        rvProduct.setLayoutManager(gridLayoutManager);
        rvProduct.setAdapter(productAdapter);
        rvProduct.addOnScrollListener(scrollListener);
        rvProduct.post(() -> updateAdapterImageWidth());

        // Converted from dp: 2 dp left and right and 5 dp above each item, the same for both
        // column counts.
        int spaceX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gridSpan == 4 ? 2 : 2, getActivity().getResources().getDisplayMetrics());
        int spaceY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gridSpan == 4 ? 5 : 5, getActivity().getResources().getDisplayMetrics());
        rvProduct.addItemDecoration(GridSpacingDecoration.builder()
                .setLeftSpacing(spaceX).setRightSpacing(spaceX).setTopSpacing(spaceY).build());

        refreshLayout.setOnRefreshListener(() -> onRefresh());
        activity.setArrowDownVisibility(View.GONE);
        activity.setAppBarExpanded(true);
        activity.setTopButtonVisibility(View.GONE);
        activity.showPagingCount(false);
        activity.updateMySizeBanner(true);
        activity.resetBottomMenu();
        etSearchKeyword.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        // Makes the next reply rebuild the category tabs for this view.
        needsCategory = true;

        // filterAdapter shares the filterItems list, so later changes to filterItems show up after
        // a notify call.
        filterAdapter = new SelectedChipAdapter(activity, filterItems);
        filterAdapter.setListener(chipRemovedListener);
        filterRecycler.setAdapter(filterAdapter);

        // Disabling change animations removes the cross-fade when chips are updated with
        // notifyDataSetChanged.
        RecyclerView.ItemAnimator animator = filterRecycler.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        // The loader starts before the first request. productListCallback cancels it.
        loadingController.start();
        try {
            // topBarState starts at 0, so hideView runs here and sets it to 201 before the first
            // request.
            hideView(hiddenLayout);
            requestRefresh();
        } catch (Exception e) {
            AppLog.reportError(e);
        }

        try {
            // Shows notice 212 once per view creation when NoticeManager returns it. Choosing to
            // go to the app stamps the current time on the banner and saves it back.
            BannerList.Banner banner = NoticeManager.getInstance().getNotice(212);
            if (banner != null) {
                try {
                    NoticeDialog.newBuilder(activity)
                            .setNotice(banner)
                            .setListener(new NoticeDialog.NoticeDialogListener() {
                                @Override
                                public void onResult(boolean agree) {
                                }

                                @Override
                                public void onGoApp() {
                                    banner.setShownAt(Calendar.getInstance().getTimeInMillis());
                                    try {
                                        NoticeManager.getInstance().updateNotice(banner);
                                    } catch (Exception e) {
                                        AppLog.warnAndReport(e.getMessage());
                                    }
                                }

                                @Override
                                public void onSkip() {

                                }
                            }).build().show();
                } catch (Exception e) {
                    AppLog.warn(e.getMessage());
                }
            }
        } catch (Exception e) {
            AppLog.reportError(e);
        }

        filterCoachLayout.setVisibility(View.GONE);
        // The filter coach mark stays visible until onFilterCoachDismiss stores
        // bFilterCoachHidden2 as true.
        if (!PrefsUtils.getBooleanPref(activity, "bFilterCoachHidden2")) {
            filterCoachLayout.setVisibility(View.VISIBLE);
        }

        optionNewLayout.setVisibility(View.GONE);
        // The new-date option row is shown only for tabs of type "newList".
        if ("newList".equals(activity.findTabByName(argsKey).type)) {
            optionNewLayout.setVisibility(View.VISIBLE);
        }

        int spaceBrand = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, activity.getResources().getDisplayMetrics());
        // New-brand items after the first get a 15 dp gap on their left.
        newBrandRecycler.addItemDecoration(new SpacingDecoration(spaceBrand));

        newBrandLayout.setVisibility(View.GONE);

        updateChatBotVisibility();
        // Sets the starting margin from the chip row's current visibility and the list type.
        applyRefreshMargin();
        return rootView;
    }

    /**
     * Drops the keyword, the brand, every filter group and every chip, and hides the chip row, but
     * doesn't reload. Callers reset page and request on their own. applyRefreshMargin runs before
     * the finally hides the row, so it uses the row's visibility at call time.
     */
    public void clearFilters() {
        try {
            InputMethodManager manager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(etSearchKeyword.getWindowToken(), 0);
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }

        applyRefreshMargin();
        try {
            activity.clearPendingLink();
            filterGroups.clear();
            filterItems.clear();
            filterParams = "";
            brandValue = "";

            if (!TextUtils.isEmpty(etSearchKeyword.getText())) {
                etSearchKeyword.setText("");
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        } finally {
            filterLayout.setVisibility(View.GONE);
        }
    }

    public void checkGuestLogin() {
        // Only acts when the last reply was for "GUEST". If the session turns out to be logged in,
        // the list restarts from page 1.
        if ("GUEST".equals(memberId)) {
            SessionManager.checkLoginState(activity, new SessionManager.LoginStateCallback() {
                @Override
                public void onGuest() {
                }

                @Override
                public void onLogin() {
                    page = 1;
                    prevData = "";
                    productAdapter.clear();
                    loadingController.start();
                    requestRefresh();
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case 10501:
                if (data != null) {
                    // -1 means no position came back, and nothing is updated.
                    int iSelectedPosition = data.getIntExtra("iSelectedPosition", -1);
                    if (iSelectedPosition < 0) return;

                    boolean bWishProduct = data.getBooleanExtra("bWishProduct", false);
                    productAdapter.updateSelected(iSelectedPosition, bWishProduct);

                    // bWarehouseClear clears every warehouse mark. Otherwise only this row's mark
                    // is set from bWarehouseProduct, without notifying the listener (false).
                    if (data.getBooleanExtra("bWarehouseClear", false)) {
                        productAdapter.clearWarehouseSelection();
                    } else {
                        boolean bWarehouseProduct = data.getBooleanExtra("bWarehouseProduct", false);
                        productAdapter.updateWarehouseChecked(iSelectedPosition, bWarehouseProduct, false);
                    }
                }
                break;

            case 10600:
                if (data != null) {
                    int iSelectedPosition = data.getIntExtra("iSelectedPosition", -1);
                    String sWarehouseSelectedNo = data.getStringExtra("sWarehouseSelectedNo");
                    AppLog.debug(sWarehouseSelectedNo);

                    // An empty or missing value clears every mark. Otherwise the value is split on
                    // '|' and the row is checked when a part equals its getTitleText. Example:
                    // "A1|B2" checks a row whose title text is "B2".
                    if (TextUtils.isEmpty(sWarehouseSelectedNo)) {
                        productAdapter.clearWarehouseSelection();
                    } else {
                        if (iSelectedPosition < 0) return;

                        boolean isChecked = false;
                        String[] nos = sWarehouseSelectedNo.split("\\|");
                        for (int i = 0; i < nos.length; i++) {
                            if (nos[i].equals(productAdapter.getItem(iSelectedPosition).getTitleText())) {
                                isChecked = true;
                                break;
                            }
                        }
                        productAdapter.updateWarehouseChecked(iSelectedPosition, isChecked, false);
                    }
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            argsKey = getArguments().getString("argsKey");
            argsRequestUrl = getArguments().getString("argsRequestUrl");
        }

        // page starts at 1, and isSortSaved false lets the first reply store its sort in
        // savedSort.
        totalCount = 0;
        page = 1;
        isLoadingMore = false;
        isSortSaved = false;
    }

    public void onRefresh() {
        // Stops the swipe spinner right away and shows the loading dialog instead, then restarts
        // from page 1.
        refreshLayout.setRefreshing(false);
        loadingController.start();
        applyRefreshMargin();
        updateChatBotVisibility();
        hideView(hiddenLayout);
        page = 1;
        prevData = "";
        productAdapter.clear();
        requestRefresh();
    }

    @OnClick
    void onFilterClear() {
        // Clears all filters and the keyword, then reloads page 1 without them.
        clearFilters();

        page = 1;
        prevData = "";
        productAdapter.clear();
        loadingController.start();
        requestRefresh();
    }

    @OnClick
    void onFilterCoachDismiss() {
        // Stored so the coach mark stays hidden in later views.
        PrefsUtils.putBooleanPref(activity, "bFilterCoachHidden2", true);
        filterCoachLayout.setVisibility(View.GONE);
    }

    @OnClick
    void onFilterSearch() {
        try {
            InputMethodManager manager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(etSearchKeyword.getWindowToken(), 0);
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }

        // Opening the filter search also dismisses the coach mark for good.
        onFilterCoachDismiss();
        try {
            // Only the query part of requestUrl is sent to the activity for filter data. A null
            // requestUrl throws inside the try and is logged.
            Uri uri = Uri.parse(requestUrl);
            activity.requestFilterData(uri.getQuery());
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    @OnClick
    void onSearchKeyword() {
        // An empty search box does nothing.
        if (TextUtils.isEmpty(etSearchKeyword.getText())) {
            return;
        }

        if (filterLayout.getVisibility() == View.GONE) {
            filterLayout.setVisibility(View.VISIBLE);
        }

        // With no chips, a keyword chip (order 302) is added. Otherwise every chip, filter group
        // and brand is dropped and the keyword chip alone replaces them, so a keyword search with
        // chips discards the other filters.
        if (filterItems.size() < 1) {
            ItemInfo keywordItem = new ItemInfo();
            keywordItem.setSummary(String.valueOf(etSearchKeyword.getText()));
            keywordItem.setOrder(302);
            keywordItem.setImage("");
            filterItems.add(keywordItem);
            filterAdapter.notifyDataSetChanged();
        } else {
            ItemInfo keywordItem = new ItemInfo();
            keywordItem.setSummary(String.valueOf(etSearchKeyword.getText()));
            keywordItem.setOrder(302);
            keywordItem.setImage("");

            filterItems.clear();
            try {
                activity.clearPendingLink();
                filterGroups.clear();
                filterParams = "";
                brandValue = "";
            } catch (Exception e) {
                AppLog.warn(e.getMessage());
            }
            filterItems.add(keywordItem);
            filterAdapter.notifyDataSetChanged();
        }

        etSearchKeyword.clearFocus();
        rvProduct.requestFocus();

        page = 1;
        prevData = "";
        productAdapter.clear();

        // After the branch above dropped the groups, fi carries an empty group list. With no
        // chips, the current groups are kept.
        filterParams = FilterUtils.toGsonString(filterGroups);
        brandValue = "";
        int groupIndex = FilterUtils.indexOfKey("brand", filterGroups);
        if (groupIndex >= 0) {
            brandValue = FilterUtils.joinValues(filterGroups.get(groupIndex));
        }

        loadingController.start();
        requestRefresh();
    }

    @OnClick(R.id.optionNewResultLayout)
    void optionNewResultLayout() {
    }

    @OnClick
    void onSortChoice() {
        List<String> choices = new ArrayList<>();
        for (SortChoice choice : activity.getCategoryList()) {
            choices.add(choice.getSortTitle());
        }

        // Preselects the entry matching the sort echoed by the last reply, or the first entry when
        // that sort is not in the list.
        int selectedIndex = activity.indexOfCategory(sort);
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }

        AppHelper.showSingleChoiceDialog(activity, choices, selectedIndex, index -> onSortSelected(index));
    }

    private void onSortSelected(int position) {
        prevData = "";
        // sortValue is what gets sent. sort changes only when the next reply echoes it.
        sortValue = activity.getCategoryList().get(position).getSort();
        loadingController.start();
        resetAndReload();
    }

    private void updateChatBotVisibility() {
        if (activity != null) {
            activity.updateChatBotVisibility();
        }
    }

    public void onLoginStateChanged(boolean state) {
        // With state false, the call is ignored while the member's selected flag equals
        // lastLoginState. With state true, it always goes on.
        if (!state) {
            if (ValreRaApplication.currentMember != null && lastLoginState == ValreRaApplication.currentMember.isSelected()) {
                return;
            }
        }

        if (ValreRaApplication.currentMember == null) {
            return;
        }

        // A selected member with a non-empty label gets the size banner, loses gender, top,
        // bottom, shoes and etc filters, and reloads page 1. An unselected member reloads only
        // when the size banner is visible, which is then turned off.
        if (ValreRaApplication.currentMember.isSelected()
                && !TextUtils.isEmpty(ValreRaApplication.currentMember.getLabel())) {
            activity.updateMySizeBanner(true);

            try {
                loadingController.start();
            } catch (Exception e) {
                AppLog.warn(e.getMessage());
            }

            try {
                if (filterItems.size() > 0) {
                    List<ItemInfo> filtered = FilterUtils.removeCodes(
                            filterItems, "gender", "top", "bottom", "shoes", "etc");
                    filterItems.clear();
                    filterItems.addAll(filtered);
                    filterAdapter.notifyDataSetChanged();

                    filterLayout.setVisibility(View.GONE);
                    // The chip row stays visible only if some chips remain after the size codes
                    // are removed.
                    if (filtered.size() > 0) {
                        filterLayout.setVisibility(View.VISIBLE);
                    }

                    applyRefreshMargin();
                }

                if (filterGroups.size() > 0) {
                    List<FilterActivity.FilterGroup> filtered = FilterUtils.removeKeys(filterGroups, "gender", "top", "bottom", "shoes", "etc");
                    AppLog.debug(filtered.size());
                    filterGroups.clear();
                    filterGroups.addAll(filtered);
                    filterParams = FilterUtils.toGsonString(filterGroups);
                    // The trimmed groups are saved back to the activity, so its stored filter
                    // matches this screen.
                    activity.setSavedFilter(FilterUtils.serializeGroups(filterGroups));
                }
            } catch (Exception e) {
                AppLog.reportError(e);
                // The error is reported and the loader cancelled, yet the reload below still runs.
                loadingController.cancel();
            }

            page = 1;
            prevData = "";
            productAdapter.clear();
            requestRefresh();
        } else if (!ValreRaApplication.currentMember.isSelected()) {
            if (activity.getMySizeVisibility() == View.VISIBLE) {
                activity.updateMySizeBanner(false);
                page = 1;
                prevData = "";
                productAdapter.clear();
                requestRefresh();
            }
        }
    }

    public void shareUrl() {
        // An empty requestUrl is replaced by UrlConfig.baseUrl and stays replaced for later filter
        // lookups. The URL is then shared as plain text through the system chooser.
        if (TextUtils.isEmpty(requestUrl)) {
            requestUrl = UrlConfig.baseUrl;
        }

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, requestUrl);
        sendIntent.setType("text/plain");

        startActivity(Intent.createChooser(sendIntent, null));
    }

    public void onCategorySelected(CategoryInfo category) {
        // Empty titles and the "All" title are ignored, case-insensitively.
        if (!TextUtils.isEmpty(category.getTitle())) {

            if (activity.getString(R.string.subMenuAll).equalsIgnoreCase(category.getTitle())) {
                return;
            }

            ToggleOption member = ValreRaApplication.currentMember;
            if (member != null) {
                // Remembers the member's selected flag, so onLoginStateChanged(false) can skip
                // when nothing changed on return.
                lastLoginState = new Boolean(member.isSelected());
            }

            // The SCRATCH category is opened without gnb_type, and every other category carries
            // this list's gnb_type.
            Intent intent = ActivityIntents.rnProductListBuilder(activity)
                    .setCategory(new Gson().toJson(category))
                    .setGnbType(!"SCRATCH".equalsIgnoreCase(category.getTitle()) ? gnbType : "")
                    .setSearchMode(false)
                    .build();
            activity.startActivityForResultWithSlide(intent, 10701);
        }
    }

    public void applyFilterString(String filterStr) {
        try {
            loadingController.start();
            // Parses the filter JSON into a new filterGroups list and rebuilds fi and brand from
            // it before reloading page 1.
            filterGroups = FilterUtils.parseGroupsFromJson(filterStr);
            filterParams = FilterUtils.toGsonString(filterGroups);
            brandValue = "";
            int groupIndex = FilterUtils.indexOfKey("brand", filterGroups);
            if (groupIndex >= 0) {
                brandValue = FilterUtils.joinValues(filterGroups.get(groupIndex));
            }
            page = 1;
            prevData = "";
            productAdapter.clear();
            requestRefresh();

            // The reload above is sent before the chip titles are read from the activity's filter
            // info. An error here only skips the chip update, and the top, bottom and shoes
            // sections must be present.
            String topTitle = activity.getFilterInfo().getData().getBasic().getTop().getTitle();
            String bottomTitle = activity.getFilterInfo().getData().getBasic().getBottom().getTitle();
            String shoesTitle = activity.getFilterInfo().getData().getBasic().getShoes().getTitle();
            String etcTitle = "";
            // The etc section may be absent; its title is then empty.
            if (activity.getFilterInfo().getData().getBasic().getEtc() != null) {
                etcTitle = activity.getFilterInfo().getData().getBasic().getEtc().getTitle();
            }
            List<ItemInfo> choices = FilterUtils.toSelectedFilters(filterGroups, topTitle, bottomTitle, shoesTitle, etcTitle);

            if (filterItems.size() > 0) {
                // A leading keyword chip (order 302) is copied and kept first, with the filter
                // chips inserted at index 1. Example: chips [keyword, A] and choices [B, C] give
                // [keyword, B, C].
                if (302 == filterItems.get(0).getOrder()) {
                    ItemInfo keywordItem = new ItemInfo(filterItems.get(0));
                    filterItems.clear();
                    filterItems.add(keywordItem);

                    if (choices.size() > 0) {
                        filterItems.addAll(1, choices);
                        filterAdapter.notifyDataSetChanged();
                    } else {
                        filterAdapter.notifyDataSetChanged();
                    }
                } else {
                    filterItems.clear();
                    filterItems.addAll(choices);
                    filterAdapter.notifyDataSetChanged();
                }
            } else {
                if (filterItems.size() > 0) {
                    filterItems.clear();
                }
                filterItems.addAll(choices);
                filterAdapter.notifyDataSetChanged();
            }

            // Hides the chip row when no chips remain and shows it otherwise.
            if (filterItems.size() < 1) {
                filterLayout.setVisibility(View.GONE);
            } else {
                if (filterLayout.getVisibility() == View.GONE) {
                    filterLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * Removes the chip, then the value in the group whose key is the chip's id and whose value
     * equals the chip's link. An emptied group is dropped. Finally reloads page 1 with the rebuilt
     * fi and brand.
     */
    private void onChipRemoved(int position, ItemInfo item) {
        loadingController.start();
        try {
            filterItems.remove(item);
            filterAdapter.notifyItemRemoved(position);

            // Removing the last chip clears every filter and hides the row, so filterGroups is
            // already empty for the lookup below.
            if (filterItems.size() < 1) {
                clearFilters();
            }

            if (302 == item.getOrder()) {
                // Removing the keyword chip empties the search box, so the next request sends an
                // empty keyword.
                etSearchKeyword.setText("");
            } else {
                int groupIndex = FilterUtils.indexOfKey(item.getId(), filterGroups);
                if (groupIndex >= 0) {
                    int itemIndex = -1;
                    for (int s = 0; s < filterGroups.get(groupIndex).size(); s++) {
                        if (filterGroups.get(groupIndex).get(s).getValue().equals(item.getLink())) {
                            itemIndex = s;
                            break;
                        }
                    }

                    if (itemIndex >= 0) {
                        filterGroups.get(groupIndex).remove(itemIndex);

                        if (filterGroups.get(groupIndex).size() < 1) {
                            filterGroups.remove(groupIndex);
                        }

                        // The updated groups are saved to the activity only when a matching value
                        // was found and removed.
                        activity.setSavedFilter(FilterUtils.serializeGroups(filterGroups));
                    }
                }
            }
            filterAdapter.notifyDataSetChanged();

            filterParams = FilterUtils.toGsonString(filterGroups);
            brandValue = "";
            int groupIndex = FilterUtils.indexOfKey("brand", filterGroups);
            if (groupIndex >= 0) {
                brandValue = FilterUtils.joinValues(filterGroups.get(groupIndex));
            }

            page = 1;
            prevData = "";
            productAdapter.clear();
            requestRefresh();
        } catch (Exception e) {
            AppLog.reportError(e);
            loadingController.cancel();
        }
    }

    public String getKey() {
        // A null or empty argsKey gives "", so callers always get a string.
        return TextUtils.isEmpty(argsKey) ? "" : argsKey;
    }

    @OnClick
    void showNewDialog() {
        try {
            // The loader is cancelled on any reply or failure. A cancelled fetch calls start on
            // the loader instead.
            ApiClient.getInstance(activity).getRepository().fetchNewOptions(new ApiClient.ResultCallback() {
                @Override
                public void onResult(Object result) {
                    loadingController.cancel();
                    if (result instanceof ListResult) {
                        ListResult list = ListResult.class.cast(result);

                        // Non-ListResult replies are ignored. A code other than SUCCESS is
                        // reported and no sheet is shown.
                        if ("SUCCESS".equals(list.getCode())) {
                            if (bottomSheet == null) {
                                bottomSheet = buildNewChoiceDialog(list.getData());
                            }
                            try {
                                if (bottomSheet != null) {
                                    bottomSheet.show();
                                }
                            } catch (Exception e) {
                                AppLog.warn(e.getMessage());
                            }
                        } else {
                            AppLog.warnAndReport(new Exception("NewOption empty."));
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    loadingController.cancel();
                }

                @Override
                public void onCancel() {
                    loadingController.start();
                }
            });
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    private void onDateSelected(DayStat dayStat) {
        // Closes the sheet, clears every filter and hides the date label, then reloads page 1. The
        // "newList" entry turns the date filter off, and any other entry turns it on.
        bottomSheet.cancel();

        isDateFilter = true;
        if ("newList".equals(dayStat.getGap())) {
            isDateFilter = false;
        }

        clearFilters();
        optionNewResultLayout.setVisibility(View.GONE);

        page = 1;
        prevData = "";
        productAdapter.clear();
        // newDate and the label are updated only when the entry has a day. Otherwise a date filter
        // keeps the previous new_date.
        if (!TextUtils.isEmpty(dayStat.getDay())) {
            newDate = dayStat.getGap();

            try {
                // Parses the day as yyyy-MM-dd and shows the month and day, with the Korean day
                // suffix when the device country is Korea and in US form otherwise. A parse
                // failure leaves the label visible with its old text.
                DateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat newFormat = Locale.KOREA.getCountry().equalsIgnoreCase(Locale.getDefault().getCountry())
                        ? new SimpleDateFormat("MMM dd일", Locale.KOREA) : new SimpleDateFormat("MMM dd", Locale.US);
                optionNewResultLayout.setVisibility(View.VISIBLE);
                optionNewResult.setText(newFormat.format(oldFormat.parse(dayStat.getDay())));
            } catch (Exception e) {
                AppLog.warn(e.getMessage());
            }
        }

        loadingController.start();
        requestRefresh();
    }

    /**
     * Appends a "newList" DayStat to the given list itself, which DateAdapter shows as the last,
     * view-all cell. Returns the dialog even if setup fails partway, or null if it could not be
     * created.
     */
    private BottomSheetDialog buildNewChoiceDialog(List<DayStat> days) {
        BottomSheetDialog dialog = null;

        try {
            dialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetTheme);
            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_new_choice, null, false);

            DayStat last = new DayStat();
            last.setGap("newList");
            days.add(last);

            DateAdapter dateAdapter = new DateAdapter(getActivity(), days);
            dateAdapter.setOnDateSelectListener(dateSelectListener);

            RecyclerView optionRecyclerView = dialogView.findViewById(R.id.optionRecycler);
            // 4 columns on tablets and 3 on phones.
            int columnCount = DeviceUtils.isTablet(getActivity()) ? 4 : 3;
            optionRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columnCount));
            optionRecyclerView.setAdapter(dateAdapter);
            dialog.setDismissWithAnimation(true);
            dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            dialog.setContentView(dialogView);
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
        return dialog;
    }

    /**
     * Builds the page URL from listUrl plus URL-encoded keyword, optional sort, fi=filterParams,
     * URL-encoded brand, page, foldable, list_ban and prev_data.
     */
    public synchronized void loadProducts() {
        // foldable is "Y" only for device models starting with "SM-F9" and empty otherwise.
        String fold = "";
        if (Build.MODEL.startsWith("SM-F9")) {
            fold = "Y";
        }

        // list_ban is built from showIntro before the flip below, so consecutive page-1 loads
        // alternate its value while paging loads keep it.
        String listBanValue = ProductParser.buildOnStateJson(ValreRaApplication.showIntro);
        String encodedBrand = "";
        String encodedKeyword = "";
        try {
            // Encoded as UTF-8. For example, "A&B" becomes "A%26B" and a space becomes "+". On
            // failure the brand and keyword are sent empty.
            encodedBrand = URLEncoder.encode(brandValue, "UTF-8");
            encodedKeyword = URLEncoder.encode(String.valueOf(etSearchKeyword.getText()), "UTF-8");
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }

        String url;
        if (TextUtils.isEmpty(sortValue)) {
            // sort= is left out while sortValue is empty. filterParams and prevData are inserted
            // without encoding, and the keyword and brand are encoded.
            url = String.format("%s&detail_search_keyword=%s&fi=%s&brand=%s&page=%d&platform=android&foldable=%s&list_ban=%s&prev_data=%s",
                    listUrl, encodedKeyword, filterParams, encodedBrand, page, fold, listBanValue, prevData);
        } else {
            url = String.format("%s&detail_search_keyword=%s&sort=%s&fi=%s&brand=%s&page=%d&platform=android&foldable=%s&list_ban=%s&prev_data=%s",
                    listUrl, encodedKeyword, sortValue, filterParams, encodedBrand, page, fold, listBanValue, prevData);
        }

        if (page == 1) {
            ValreRaApplication.showIntro = !ValreRaApplication.showIntro;
        }

        try {
            // If the request cannot be started, the error is reported and the loader cancelled
            // here.
            ApiClient.getInstance(activity).getRepository().request(url, productListCallback);
        } catch (Exception e) {
            AppLog.reportError(e);
            loadingController.cancel();
        }
    }

    /**
     * Builds the same query as loadProducts plus new_date, without foldable and list_ban, and
     * leaves showIntro unchanged.
     */
    public synchronized void loadFilteredProducts() {
        String encodedBrand = "";
        String encodedKeyword = "";
        try {
            encodedBrand = URLEncoder.encode(brandValue, "UTF-8");
            encodedKeyword = URLEncoder.encode(String.valueOf(etSearchKeyword.getText()), "UTF-8");
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }

        String url;
        if (TextUtils.isEmpty(sortValue)) {
            url = String.format("%s&detail_search_keyword=%s&fi=%s&brand=%s&new_date=%s&page=%d&platform=android&&prev_data=%s",
                    listUrl, encodedKeyword, filterParams, encodedBrand, newDate, page, prevData);
        } else {
            url = String.format("%s&detail_search_keyword=%s&sort=%s&fi=%s&brand=%s&new_date=%s&page=%d&platform=android&prev_data=%s",
                    listUrl, encodedKeyword, sortValue, filterParams, encodedBrand, newDate, page, prevData);
        }

        try {
            ApiClient.getInstance(activity).getRepository().request(url, productListCallback);
        } catch (Exception e) {
            AppLog.reportError(e);
            loadingController.cancel();
        }
    }

    /**
     * Takes the gap in pixels. Any LinearLayoutManager qualifies, and GridLayoutManager is a
     * subclass of it.
     */
    private class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Apply spacing to all items except the first one
            if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                int itemPosition = layoutManager.getPosition(view);

                if (itemPosition > 0) {
                    outRect.left = spacing; // Apply spacing only to the left side
                }
            }
        }
    }

    /**
     * Lists new brands by menu name. A tap reports the brand at the holder's current adapter
     * position, which productListCallback turns into openBrandSearch.
     */
    private class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {

        private BrandClickListener listener;
        private List<MenuEntry> brands;
        private Context context;

        public BrandAdapter(Context context, List<MenuEntry> brands) {
            this.context = context;
            this.brands = brands;
        }

        @NonNull
        @Override
        public BrandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BrandViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull BrandViewHolder holder, int position) {
            MenuEntry item = brands.get(position);
            holder.brandNameView.setText(item.getMenuName());
        }

        @Override
        public int getItemCount() {
            return brands.size();
        }

        public void setOnBrandClickListener(BrandClickListener listener) {
            this.listener = listener;
        }

        public class BrandViewHolder extends RecyclerView.ViewHolder {
            public TextView brandNameView;

            public BrandViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_rn_new_brand, parent, false));
                brandNameView = itemView.findViewById(R.id.brandName);
                itemView.setOnClickListener(view -> onItemClick(view));
            }

            private void onItemClick(View view) {
                if (listener != null) {
                    listener.onBrandSelected(brands.get(getAdapterPosition()));
                }
            }
        }
    }

    /**
     * The "newList" entry renders as the view-all cell. Other entries show their day and count in
     * parentheses; for example, count 12 shows "(12)".
     */
    private class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateViewHolder> {

        private DateSelectListener listener;
        public Context context;
        public List<DayStat> days;

        public DateAdapter(Context context, List<DayStat> days) {
            this.context = context;
            this.days = days;
        }

        @NonNull
        @Override
        public DateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DateViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull DateViewHolder holder, int position) {
            DayStat item = days.get(position);

            // Both layouts are reset on every bind, because a recycled holder may have shown the
            // other kind of row.
            holder.dateLayout.setVisibility(View.VISIBLE);
            holder.viewAllLayout.setVisibility(View.GONE);

            if ("newList".equals(item.getGap())) {
                holder.dateLayout.setVisibility(View.GONE);
                holder.viewAllLayout.setVisibility(View.VISIBLE);
            } else {
                holder.dateText.setText(item.getDay());
                holder.countText.setText(String.format("(%s)", item.getCount()));
            }
        }

        @Override
        public int getItemCount() {
            return days.size();
        }

        public void setOnDateSelectListener(DateSelectListener listener) {
            this.listener = listener;
        }

        public class DateViewHolder extends RecyclerView.ViewHolder {

            public ConstraintLayout dateLayout;
            public ConstraintLayout viewAllLayout;
            public TextView dateText;
            public TextView countText;

            public DateViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_new_choice, parent, false));
                dateLayout = itemView.findViewById(R.id.dateLayout);
                viewAllLayout = itemView.findViewById(R.id.viewAllLayout);
                dateText = itemView.findViewById(R.id.item_date);
                countText = itemView.findViewById(R.id.item_count);
                itemView.setOnClickListener(view -> onItemClick(view));
            }

            private void onItemClick(View view) {
                if (listener != null) {
                    // The picked entry goes through dateSelectListener to onDateSelected, which
                    // closes the sheet and reloads.
                    listener.onSelected(days.get(getAdapterPosition()));
                }
            }
        }
    }

    private interface DateSelectListener {
        void onSelected(DayStat day);
    }

    private interface BrandClickListener {
        void onBrandSelected(MenuEntry brand);
    }
}
