/*
 * Shows a paged, filterable product grid for one menu tab of the hosting GnbActivity, and keeps
 * the collapsible header, filter chips and navigator controls in step with scrolling. Every load
 * goes through refreshProducts, which builds a request URL from baseUrl plus the shared state
 * (sortKey, filterQuery, brandFilter, newDate, prevData, pageNumber) and passes it to
 * fetchProductList. productListCallback then parses the JSON reply, appends items to
 * productAdapter, and updates the count, category tabs, banners and filter tooltip. Filter, sort,
 * date, pull-to-refresh and login changes start over: they set pageNumber to 1, clear prevData and
 * the adapter, then reload, while the scroll listener advances pageNumber to fetch more. filterMap
 * holds the selected chips by type and is the source of filterQuery, brandFilter and the chip row.
 */
package com.valrera.v2.r2.view.fragment;

import app.model.DayStat;
import app.model.SortChoice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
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
import androidx.constraintlayout.widget.Guideline;
import androidx.core.util.Consumer;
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
import com.valrera.v2.r2.view.FilterActivity;
import com.valrera.v2.r2.view.GnbActivity;
import com.valrera.v2.utils.SpeedyGridLayoutManager;
import com.valrera.v2.view.adapter.RnProductAdapter;

import app.filter.SelectedChipAdapter;

import app.util.ActivityIntents;
import app.util.AppHelper;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.DeviceUtils;
import app.util.FilterUtils;
import app.util.MenuCache;
import app.util.NoticeManager;
import app.util.PrefsUtils;
import app.util.ProductParser;
import app.util.SessionManager;

import app.chip.FilterChip;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import base.BaseFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model2.BannerList;
import app.model2.CategoryInfo;
import app.model2.MenuEntry;
import app.model2.ProductInfo;
import app.model2.ToggleOption;

import app.network2.ApiClient;

import app.dto.ListResult;

import ui.GridSpacingDecoration;
import ui.SnackbarManager;

import com.google.gson.reflect.TypeToken;

/**
 * The fragment is bound to GnbActivity: createView casts getActivity() to it, and most UI hooks
 * (navigator, bottom menu, badge, sort list, tab lookup) are calls on that activity.
 */
public class GnbProductFragment extends BaseFragment {

    @BindView(R.id.resultLayout)
    ConstraintLayout resultLayout;
    @BindView(R.id.filterLayout)
    ConstraintLayout filterLayout;
    @BindView(R.id.filterCoachLayout)
    ConstraintLayout filterCoachLayout;
    @BindView(R.id.hiddenLayout)
    ConstraintLayout hiddenLayout;
    @BindView(R.id.categoryLayout)
    ConstraintLayout categoryLayout;
    @BindView(R.id.productOrderLayout)
    LinearLayout productOrderLayout;
    @BindView(R.id.discountLayout)
    ConstraintLayout discountLayout;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.tvTotalCount)
    TextView tvTotalCount;
    @BindView(R.id.inputKeyword)
    EditText inputKeyword;
    
    @BindView(R.id.categoryTab)
    TabLayout categoryTab;
    @BindView(R.id.rvProduct)
    RecyclerView rvProduct;
    @BindView(R.id.productOrderName)
    TextView productOrderName;
    @BindView(R.id.discountCoach)
    TextView discountCoach;
    @BindView(R.id.bubbleGuideline)
    Guideline bubbleGuideline;
    @BindView(R.id.filterCoachText)
    TextView filterCoachText;
    @BindView(R.id.optionNewLayout)
    LinearLayout optionNewLayout;
    
    @BindView(R.id.newBrandLayout)
    ConstraintLayout newBrandLayout;
    @BindView(R.id.newBrandRecycler)
    RecyclerView newBrandRecycler;
    @BindView(R.id.filterRecycler)
    RecyclerView filterRecycler;

    @BindView(R.id.optionNewResultLayout)
    ConstraintLayout optionNewResultLayout;
    @BindView(R.id.optionNewResult)
    TextView optionNewResult;

    /**
     * Package-visible because ProductEventHandler, WishLoginCallback and WishResultCallback reach
     * the activity through this field.
     */
    GnbActivity activity;
    private ValreRaLoadingDialog.LoadingController loadingDialog;

    /**
     * Set from "total_count" of each response and shown through updateTotalCount and the navigator
     * position counter.
     */
    private int totalCount;
    /**
     * Page to request next; starts at 1 in onCreate, is incremented by the scroll listener and is
     * stepped back by one when a request fails.
     */
    private int pageNumber;
    private int spanCount;
    /**
     * Header state: showView sets 201, hideView sets 202, and scrollToTop resets it to 0 so that
     * the next showView is not skipped.
     */
    private int hiddenState;
    /**
     * Blocks further page requests while true. It is cleared in onCreate, when a response holds
     * exactly 40 items, and on failure, so a short page keeps paging stopped until a full page
     * comes back.
     */
    private boolean loadingMore;
    private boolean headerShown = true;

    /**
     * Request URL for this tab, taken from the "argsRequestUrl" argument or else from the tab
     * item's url; buildSearchUrl appends parameters to it with '&'.
     */
    private String baseUrl;
    /**
     * Stays null until the first response supplies the server's sort, unless the user picks one
     * first; it is omitted from the URL while empty.
     */
    private String sortKey;
    /**
     * JSON form of filterMap made by FilterUtils.toJson and sent as the "fi" parameter; it is
     * empty when no filters are set.
     */
    private String filterQuery = "";
    private String gnbType;
    /**
     * Taken from "request.member_id" of the last response; reloadIfGuest only acts when it equals
     * "GUEST".
     */
    private String memberId;
    /**
     * Cursor from "etc_data_info.prev_data" of the last response, sent back with the next page.
     * Every restart clears it so that page 1 is not built on old data.
     */
    private String prevData = "";
    private String gradeBannerLink = "";
    /**
     * Brand chip codes joined with '^', for example codes "a" and "b" give "a^b"; buildSearchUrl
     * URL-encodes it.
     */
    private String brandFilter = "";
    /**
     * Gap value of the chosen date option, sent as "new_date"; it is empty when no date is chosen.
     */
    private String newDate = "";

    /**
     * Category tabs are built only from the first response after createView; later responses skip
     * that block.
     */
    private boolean firstLoad = true;
    private boolean loggedIn = false;
    private boolean newOptionSelected = false;

    /**
     * Package-visible so the product and wish handlers can read items and update wish state by
     * position.
     */
    RnProductAdapter productAdapter;
    private SpeedyGridLayoutManager gridLayoutManager;
    private ValueAnimator refreshMarginAnimator;
    private ViewPropertyAnimator hideAnimator;
    /**
     * Selected filter chips keyed by chip type ("keyword", "brand", "basic", ...); the
     * LinkedHashMap keeps insertion order for serialising and flattening.
     */
    private LinkedHashMap<String, List<FilterChip>> filterMap = new LinkedHashMap<>();
    private SelectedChipAdapter filterAdapter;
    private BottomSheetDialog newOptionSheet;

    /**
     * Stores the tab key and menu URL in the arguments bundle; onCreate reads them back into
     * menuKey and requestUrl.
     */
    public static GnbProductFragment newInstance(String tabKey, String menuUrl) {
        final Bundle args = new Bundle();
        args.putString("argsKey", tabKey);
        args.putString("argsRequestUrl", menuUrl);

        final GnbProductFragment fragment = new GnbProductFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @OnClick(R.id.optionNewResultLayout)
    void optionNewResultLayout() {

    }

    /**
     * Animates the refresh layout's top margin from the full header height down to 0 over 225 ms,
     * so the list moves up into the space the hidden header leaves.
     */
    private void animateRefreshTop() {
        refreshMarginAnimator = ValueAnimator.ofInt(computeTopMarginPx(), 0);

        final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) refreshLayout.getLayoutParams();

        refreshMarginAnimator.addUpdateListener(animation -> {
            applyAnimatedMargin(params, animation);
        });
        refreshMarginAnimator.setDuration(225);
        refreshMarginAnimator.start();
    }

    /**
     * Starts the header slide and keeps its animator in hideAnimator until it ends, so showView
     * and hideView can cancel a slide that is still running.
     */
    private void animateTranslation(View v, int offsetY, long durationMs, TimeInterpolator interpolator) {
        hideAnimator = v.animate()
                .translationY(offsetY)
                .setInterpolator(interpolator)
                .setDuration(durationMs)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hideAnimator = null;
                    }
                });
    }

    /**
     * Drives paging, the header show/hide and the navigator controls from list scrolling; each
     * callback catches and reports its own exceptions so a scroll never throws.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Only the moment scrolling stops matters here: the position counter is hidden and the
            // bottom menu may be brought back.
            if (newState != RecyclerView.SCROLL_STATE_IDLE)
                return;

            activity.setNavigatorCountVisibility(View.GONE);

            try {
                // Example on a phone: with 60 items, a last visible position of 58 brings the
                // bottom menu back, while position 59 leaves it alone.
                final int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                final int maxCount = recyclerView.getAdapter().getItemCount();

                // The bottom menu is not slid back up while the last visible item is among the final 3
                // positions on tablets, or is the final position on phones.
                if (DeviceUtils.isTablet(activity)) {
                    if (lastVisibleItem < (maxCount - 3)) {
                        activity.showBottomMenu();
                    }
                }
                else {
                    if (lastVisibleItem < (maxCount - 1)) {
                        activity.showBottomMenu();
                    }
                }
            }
            catch (Exception e) {
                AppLog.reportError(e);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            try {
                int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();

                // Thresholds depend on the grid width: 4 columns (tablet) use 7 and 8, and 2
                // columns use 5 and 4.
                final int visibleTriggerThreshold;
                final int hideThreshold;
                if (spanCount == 4) {
                    visibleTriggerThreshold = 7;
                    hideThreshold = 8;
                }
                else {
                    visibleTriggerThreshold = 5;
                    hideThreshold = 4;
                }

                if (dy != 0) {
                    // Scroll steps under 10 px in either direction are ignored so that small
                    // jitters do not trigger paging or header moves.
                    if (Math.abs(dy) < 10)
                        return;

                    // The last visible position is shifted by one, down near the top of the list
                    // and up elsewhere, before it feeds the remaining-count and navigator values.
                    if (gridLayoutManager.findFirstVisibleItemPosition() < 1)
                        lastVisibleItem = lastVisibleItem - 1;
                    else
                        lastVisibleItem = lastVisibleItem + 1;
                    final int visibleItemCount = gridLayoutManager.getChildCount();
                    final int totalItemCount = gridLayoutManager.getItemCount();

                    if (dy > 0) {
                        // Example: 60 items, 6 child views and an adjusted last position of 13
                        // give 60 - (6 + 13) = 41 remaining, which is not under 40, so nothing
                        // loads yet.
                        final int remainingItemCount = totalItemCount - (visibleItemCount + lastVisibleItem);

                        // Fewer than 40 items left and no load pending: the flag is set first so
                        // that further scroll events do not request the same page again.
                        if (remainingItemCount < 40 && !loadingMore) {
                            loadingMore = true;
                            pageNumber++;

                            refreshProducts();
                        }

                        if (headerShown) {
                            headerShown = false;
                        }
                        // The header hides on downward scroll only once at least hideThreshold
                        // rows are on screen, so short lists keep it.
                        if (visibleItemCount >= hideThreshold) {
                            hideView(hiddenLayout);
                        }
                    }
                    else if (dy < 0) {
                        if (!headerShown) {
                            headerShown = true;
                        }
                        // Upward scroll brings the header back when more than hideThreshold rows
                        // are visible.
                        if (visibleItemCount > hideThreshold) {
                            showView(hiddenLayout);
                        }
                    }

                    // During movement the navigator shows the adjusted last position against the
                    // server's total count.
                    activity.setNavigatorCountVisibility(View.VISIBLE);
                    activity.setNavigatorCount(lastVisibleItem, totalCount);
                }

                // Header already shown and the list back near the top: restore the full top margin
                // that hideView's animation had removed.
                if (hiddenState == 201 && lastVisibleItem < visibleTriggerThreshold) {
                    updateRefreshMargin();
                }

                // 선두로 이동할 경우 top이동 버튼을 감춤
                if (lastVisibleItem < 10)
                    activity.setNavigatorTopVisibility(View.GONE);
                else
                    activity.setNavigatorTopVisibility(View.VISIBLE);
            }
            catch (Exception e) {
                AppLog.reportError(e);
            }
        }
    };

    /**
     * Sets the refresh layout's top margin back to the full header height in one step. It locks
     * the same monitor as the synchronized refreshProducts.
     */
    private void updateRefreshMargin() {
        synchronized (GnbProductFragment.this) {
            final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) refreshLayout.getLayoutParams();

            params.setMargins(0, computeTopMarginPx(), 0,0);
            refreshLayout.requestLayout();
        }
    }

    /**
     * Method reference handed to each DateOptionAdapter, so a tapped date goes straight to
     * onDateOptionSelected.
     */
    private DateOptionClickListener dateSelectListener = this::onDateOptionSelected;

    /**
     * Builds the date-choice bottom sheet once for showNewDialog. On any exception it logs and
     * returns null or a partly set up dialog, and the caller checks for null before showing it.
     */
    private BottomSheetDialog createNewOptionSheet(List<DayStat> dates) {
        BottomSheetDialog bottomSheetDialog = null;
        try {
            bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetTheme);
            View bottomSheet = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_new_choice, null, false);

            // Appends a marker entry with gap "newList" to the passed list; the adapter draws it
            // as the "view all" cell and onDateOptionSelected treats it as clearing the date.
            final DayStat newList = new DayStat();
            newList.setGap("newList");
            dates.add(newList);

            final DateOptionAdapter adapter = new DateOptionAdapter(getActivity(), dates);
            adapter.setOnDateClickListener(dateSelectListener);

            RecyclerView optionRecycler = (RecyclerView) bottomSheet.findViewById(R.id.optionRecycler);
            // Three columns on phones, four on tablets.
            int columns = 3;
            if (DeviceUtils.isTablet(getActivity()))
                columns = 4;
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columns);
            optionRecycler.setLayoutManager(gridLayoutManager);
            optionRecycler.setAdapter(adapter);

            bottomSheetDialog.setDismissWithAnimation(true);
            // The sheet opens fully expanded.
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetDialog.setContentView(bottomSheet);
        }
        catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
        return bottomSheetDialog;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_r2_gnb_product, container, false);
        activity = (GnbActivity) getActivity();

        ButterKnife.bind(this, rootView);

        // Category strip starts at 46 dp; the response handler raises it to 86 dp when a grade
        // banner text arrives.
        categoryLayout.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, activity.getResources().getDisplayMetrics());

        activity.updateLogo();
        activity.setNavigatorShareVisibility(View.VISIBLE);

        // Pull-to-refresh stays disabled for the first 5 seconds, and enableRefresh turns it on
        // afterwards.
        refreshLayout.setEnabled(false);
        refreshLayout.setRefreshing(false);
        refreshLayout.postDelayed(this::enableRefresh, 5000);

        try {
            // An empty request URL falls back to the url of the tab item found by menuKey; a
            // failed lookup is only logged, leaving baseUrl empty.
            baseUrl = requestUrl;
            if (TextUtils.isEmpty(baseUrl)) {
                MenuCache.GnbMenuItem tab = activity.findTabItem(menuKey);
                baseUrl = tab.url;
            }
            AppLog.debug(baseUrl);
        }
        catch (Exception e) {
            AppLog.warn(e.getMessage());
        }

        optionNewResultLayout.setVisibility(View.GONE);

        // gnbType is set only when baseUrl's query holds "gnb_type".
        Map<String, String> queryMap = CommonUtils.parseQuery(baseUrl);
        if (queryMap.containsKey("gnb_type"))
            gnbType   = queryMap.get("gnb_type");

        loadingDialog = ValreRaLoadingDialog.builder(activity).build();

        // Tabs act as buttons: choosing any tab past index 0 opens its category and then selects
        // tab 0 again, so the "all" tab stays selected.
        categoryTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position > 0) {
                    TabLayout.Tab selectedTab = categoryTab.getTabAt(position);
                    Object tagObj = selectedTab.getTag();
                    if (tagObj instanceof CategoryInfo)
                        openCategory(CategoryInfo.class.cast(tagObj));

                    categoryTab.getTabAt(0).select();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Two product columns on phones and four on tablets; the scroll thresholds depend on this
        // value.
        spanCount = 2;

        if (DeviceUtils.isTablet(activity)) {
            spanCount = 4;
        }

        gridLayoutManager = new SpeedyGridLayoutManager(activity, spanCount, LinearLayoutManager.VERTICAL, false);
        productAdapter = new RnProductAdapter(activity, new ArrayList<>());
        productAdapter.setProductActionListener(productClickListener);
        productAdapter.setSelectionListener(selectionListener);

        rvProduct.setLayoutManager(gridLayoutManager);
        rvProduct.setAdapter(productAdapter);
        rvProduct.addOnScrollListener(scrollListener);
        // Posted so that it runs after layout, when the list's measured width is known and can
        // size product images.
        rvProduct.post(this::onListMeasured);

        // Each cell gets 1 dp of spacing on the left and top and 0 on the right.
        final int cellPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getActivity().getResources().getDisplayMetrics());
        final int listMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getActivity().getResources().getDisplayMetrics());

        rvProduct.addItemDecoration(GridSpacingDecoration.builder()
                                    .setLeftSpacing(cellPadding)
                                    .setTopSpacing(cellPadding)
                                    .setRightSpacing(listMargin)
                                    .build());

        refreshLayout.setOnRefreshListener(this::onRefreshRequested);

        activity.setAppBarExpanded(true);
        activity.setNavigatorTopVisibility(View.GONE);
        activity.setNavigatorCountVisibility(View.GONE);

        activity.updateMySize();

        activity.updateBadgeCount();

        inputKeyword.setOnEditorActionListener(this::onEditorAction);
        // Makes the next response rebuild the category tabs.
        firstLoad = true;

        filterAdapter = new SelectedChipAdapter(activity, new ArrayList<>());
        filterAdapter.setListener(filterListener);
        filterRecycler.setAdapter(filterAdapter);

        // Turn off change animations on the filter chips
        RecyclerView.ItemAnimator itemAnimator = filterRecycler.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        // First load: the header is shown and page 1 is requested under the loading dialog, which
        // productListCallback cancels.
        loadingDialog.start();

        try {
            showView(hiddenLayout);
            refreshProducts();
        }
        catch (Exception e) {
            AppLog.reportError(e);
        }

        try {
            // A notice for id 212 is shown as a dialog only when NoticeManager returns one;
            // choosing to go saves the current time on it.
            final BannerList.Banner banner = NoticeManager.getInstance().getNotice(212);
            if (banner != null) {
                try {
                    NoticeDialog dialog = NoticeDialog.newBuilder(activity)
                            .setNotice(banner)
                            .setListener(new NoticeDialog.NoticeDialogListener() {
                                @Override
                                public void onGoApp() {
                                    banner.setShownAt(Calendar.getInstance().getTimeInMillis());

                                    try {
                                        NoticeManager.getInstance().updateNotice(banner);
                                    }
                                    catch (Exception e) {
                                        AppLog.error(e.getMessage());
                                    }
                                }

                                @Override
                                public void onSkip() {

                                }

                                @Override
                                public void onResult(boolean startSubActivity) {

                                }
                            })
                            .build();
                    dialog.show();
                }
                catch (Exception e) {
                    AppLog.warn(e.getMessage());
                }
            }
        }
        catch (Exception e) {
            AppLog.reportError(e);
        }
        optionNewLayout.setVisibility(View.GONE);
        // The date-option button is shown only when the tab item's type is "newList".
        final MenuCache.GnbMenuItem tab = activity.findTabItem(menuKey);
        if ("newList".equals(tab.type)) {
            optionNewLayout.setVisibility(View.VISIBLE);
        }

        // The new-brand strip gets 15 dp between items through SpaceItemDecoration.
        final int itemMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, activity.getResources().getDisplayMetrics());
        newBrandRecycler.addItemDecoration(new SpaceItemDecoration(itemMargin));

        newBrandLayout.setVisibility(View.GONE);
        // Sets the initial top margin to the full header height, since the header starts shown.
        updateRefreshMargin();

        return rootView;
    }

    /**
     * Adds a left gap to every item except position 0. A layout manager that is not a
     * LinearLayoutManager leaves the position at 0, which gives no gap.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration{
        private int spaceSize = 0;
        public SpaceItemDecoration(int space){
            this.spaceSize = space;
        }
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = 0;
            if(parent.getLayoutManager() instanceof LinearLayoutManager) {
                position = ((LinearLayoutManager)(parent.getLayoutManager())).getPosition(view);
            }
            if(position>0){
                outRect.left = spaceSize;
            }
        }
    }

    @OnClick(R.id.discountLayout)
    void goDiscount() {
        if (!TextUtils.isEmpty(gradeBannerLink)) {
            final Intent intent = ActivityIntents.supportWebBuilder(activity)
                                                    .setUrl(gradeBannerLink)
                                                    .setTitle(activity.getString(R.string.birthdayTitle))
                                                    .build();
            activity.startActivityWithAnim(intent);

            return;
        }

        final MenuCache.GnbMenuItem product = activity.findTabItem("gradeSale");
        if (product != null) {
            final Intent intent = ActivityIntents.supportWebBuilder(activity)
                                                    .setUrl(product.url)
                                                    .setTitle(product.title)
                                                    .build();
            activity.startActivityWithAnim(intent);
        }
    }

    /**
     * Handles results only for the product detail screen (10501) and the warehouse page (10600),
     * both started through this fragment; each reads the affected list position from
     * "iSelectedPosition".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case 10501: {
                if (data == null)
                    break;

                final int position = data.getIntExtra("iSelectedPosition", -1);

                if (position < 0)
                    return;

                // The returned wish flag is written to the row at the returned position.
                final boolean selected = data.getBooleanExtra("bWishProduct", false);

                productAdapter.updateSelected(position, selected);

                // "bWarehouseClear" clears every warehouse mark; otherwise only the returned row's
                // mark is set from "bWarehouseProduct".
                final boolean cleared = data.getBooleanExtra("bWarehouseClear", false);
                if (cleared) {
                    productAdapter.clearWarehouseSelection();
                }
                else {
                    final boolean isWarehouseProduct = data.getBooleanExtra("bWarehouseProduct", false);

                    productAdapter.updateWarehouseChecked(position, isWarehouseProduct, false);
                }
                break;
            }

            case 10600: {
                if (data == null)
                    break;

                final int position = data.getIntExtra("iSelectedPosition", -1);

                final String warehouseSelectedNo = data.getStringExtra("sWarehouseSelectedNo");
                AppLog.debug(warehouseSelectedNo);

                if (!TextUtils.isEmpty(warehouseSelectedNo)) {
                    if (position < 0)
                        return;

                    // The reply lists product ids separated by '|'. The row is marked when any id
                    // equals its title text, for example "A|B" marks a row whose title text is
                    // "B". An empty reply clears every mark.
                    final String[] ids = warehouseSelectedNo.split("\\|");
                    boolean isWarehouseProduct = false;
                    for (String productId : ids) {
                        if (productId.equals(productAdapter.getItem(position).getTitleText())) {
                            isWarehouseProduct = true;
                            break;
                        }
                    }
                    productAdapter.updateWarehouseChecked(position, isWarehouseProduct, false);
                }
                else {
                    productAdapter.clearWarehouseSelection();
                }
                break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the tab key and URL and resets the paging state before the view is created.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            menuKey = getArguments().getString("argsKey");
            requestUrl = getArguments().getString("argsRequestUrl");
        }
        totalCount = 0;
        pageNumber = 1;
        loadingMore = false;
    }

    /**
     * Drops every filter and the typed keyword, then reloads page 1 of the unfiltered list.
     */
    @OnClick(R.id.filterClearButton)
    void onFilterClear() {
        clearFilters();

        pageNumber = 1;
        prevData = "";
        productAdapter.clear();

        loadingDialog.start();
        refreshProducts();
    }

    /**
     * Hides the filter tooltip and saves a preference so that showFilterCoach never shows it
     * again.
     */
    @OnClick(R.id.filterCoachDismiss)
    void onFilterCoachDismiss() {
        PrefsUtils.putBooleanPref(activity, "bFilterCoachHidden2", true);
        filterCoachLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the keyboard and the tooltip, then opens FilterActivity with the tab's query plus
     * keyword chips and the current filterMap as JSON.
     */
    @OnClick(R.id.filterSearchButton)
    void onFilterSearch() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(inputKeyword.getWindowToken(), 0);
        }
        catch (Exception e) {
            AppLog.warn(e.getMessage());
        }

        onFilterCoachDismiss();

        try {
            final Intent intent = new Intent(activity, FilterActivity.class);
            // Searched-keyword chips become "search_keyword" and inner-keyword chips become
            // "detail_search_keyword" on a copy of baseUrl; baseUrl itself is unchanged.
            Uri uri = Uri.parse(baseUrl);
            if (filterMap.containsKey("keyword")) {
                List<FilterChip> list = filterMap.get("keyword");
                for (int i = 0; i < list.size(); i++) {
                    if ("filterSearchedKeyword".equals(list.get(i).getGroup()))
                        uri = uri.buildUpon().appendQueryParameter("search_keyword", list.get(i).getCode()).build();
                    else if ("filterInnerKeyword".equals(list.get(i).getGroup()))
                        uri = uri.buildUpon().appendQueryParameter("detail_search_keyword", list.get(i).getCode()).build();
                }
            }
            intent.putExtra("sFilterQuery", uri.getQuery());
            intent.putExtra("sSavedFilter", new Gson().toJson(filterMap));

            activity.startActivityForResultWithAnim(intent, 10502);
        }
        catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * Applies the typed text as the single inner-keyword chip and reloads from page 1.
     */
    @OnClick(R.id.searchKeywordImage)
    void onSearchKeyword() {
        String keyword = String.valueOf(inputKeyword.getText());
        // No keyword group and nothing typed means nothing to apply, so it returns without
        // reloading.
        if (!filterMap.containsKey("keyword")) {
            if (TextUtils.isEmpty(keyword))
                return;
            else
                filterMap.put("keyword", new ArrayList<>());
        }

        // If any group besides "keyword" is present, all other filters are dropped and only an
        // empty keyword group is kept.
        if (filterMap.size() > 1) {
            filterMap.clear();
            filterMap.put("keyword", new ArrayList<>());
        }

        List<FilterChip> list = filterMap.get("keyword");
        int filterIndex = -1;
        // At most one inner-keyword chip is kept: an existing one is removed first and replaced by
        // the new text.
        for (int i = 0; i < list.size(); i++) {
            if ("filterInnerKeyword".equals(list.get(i).getGroup())) {
                filterIndex = i;
                break;
            }
        }

        if (filterIndex >= 0) {
            filterMap.get("keyword").remove(filterIndex);
        }

        // Empty input only removes the old inner keyword, which clears the keyword search.
        if (!TextUtils.isEmpty(keyword)) {
            FilterChip chipObject = new FilterChip();
            chipObject.setType("keyword");
            chipObject.setGroup("filterInnerKeyword");
            chipObject.setCode(keyword);
            chipObject.setName(keyword);

            filterMap.get("keyword").add(chipObject);
        }

        filterLayout.setVisibility(View.GONE);

        // The chip row is shown only when some group still holds chips, and is rebuilt from the
        // flattened map.
        if (!FilterUtils.isAllEmpty(filterMap)) {
            filterLayout.setVisibility(View.VISIBLE);

            filterAdapter.setChips(FilterUtils.flattenKeywords(filterMap));
        }

        filterQuery = FilterUtils.toJson(filterMap);
        brandFilter = "";
        if (filterMap.containsKey("brand")) {
            final StringBuilder sb = new StringBuilder();
            for (FilterChip chip : filterMap.get("brand")) {
                sb.append(chip.getCode()).append("^");
            }
            brandFilter = sb.substring(0, sb.length() - 1);
        }

        resetAndReloadAll();
    }

    /**
     * The sort choices come from the activity's list; the dialog preselects the current sortKey,
     * or the first entry when it is not found.
     */
    @OnClick(R.id.orderTypeButton)
    void onSortChoice() {
        final List<String> titles = new ArrayList<>();

        for (SortChoice sort : activity.getBrandList()) {
            titles.add(sort.getSortTitle());
        }
        AppLog.debug(sortKey);
        int current = activity.indexOfBrand(sortKey);
        if (current < 0)
            current = 0;

        AppHelper.showSingleChoiceDialog(activity, titles, current, this::onSortSelected);
    }

    /**
     * Acts only when the last response named a guest member; a confirmed login reloads page 1 so
     * member data replaces the guest list.
     */
    public void reloadIfGuest() {
        // 리스트 새로고침
        if ("GUEST".equals(memberId)) {
            SessionManager.checkLoginState(activity, new SessionManager.LoginStateCallback() {
                @Override
                public void onGuest() {

                }

                @Override
                public void onLogin() {
                    pageNumber = 1;
                    prevData = "";
                    productAdapter.clear();
                    loadingDialog.start();

                    refreshProducts();
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    /**
     * Fetches the date options on every tap, but builds the bottom sheet only from the first
     * successful reply; later taps reuse that sheet. If building the sheet fails, the next tap
     * tries again.
     */
    @OnClick(R.id.optionNewLayout)
    void showNewDialog() {
        try {
            ApiClient.getInstance(activity)
                    .getRepository()
                    .fetchNewOptions(new ApiClient.ResultCallback() {
                        @Override
                        public void onCancel() {
                            loadingDialog.start();
                        }

                        @Override
                        public void onResult(Object result) {
                            loadingDialog.cancel();
                            if (result instanceof ListResult) {
                                final ListResult response = ListResult.class.cast(result);
                                if ("SUCCESS".equals(response.getCode())) {
                                    // newOptionSheet stays null when createNewOptionSheet failed,
                                    // so the null check below skips the show.
                                    if (newOptionSheet == null) {
                                        newOptionSheet = createNewOptionSheet(response.getData());
                                    }
                                    try {
                                        if (newOptionSheet != null)
                                            newOptionSheet.show();
                                    }
                                    catch (Exception e) {
                                        AppLog.warn(e.getMessage());
                                    }
                                }
                                else {
                                    AppLog.reportError(new Exception("NewOption empty."));
                                }
                            }
                        }

                        @Override
                        public void onFailure(int httpCode) {
                            loadingDialog.cancel();
                        }
                    });
        }
        catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    /**
     * Shares the tab's URL, or UrlConfig.baseUrl when it is empty, as plain text through the
     * system chooser.
     */
    public void shareLink() {
        if (TextUtils.isEmpty(baseUrl))
            baseUrl = UrlConfig.baseUrl;

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, baseUrl);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, null));
    }

    /**
     * Opens a category page in the web screen with request code 10700. Categories with no title,
     * and the "all" entry, open nothing.
     */
    public void openCategory(CategoryInfo category) {
        if (!TextUtils.isEmpty(category.getTitle())) {
            if (activity.getString(R.string.subMenuAll).equalsIgnoreCase(category.getTitle()))
                return;

            final ToggleOption toggleOption = ValreRaApplication.currentMember;
            if (toggleOption != null)
                loggedIn = new Boolean(toggleOption.isSelected());
            
            Intent intent = ActivityIntents.supportWebBuilder(activity)
                                                    .setUrl(category.getCateUrl())
                                                    .setTitle(category.getTitle())
                                                    .build();
            activity.startActivityForResultWithAnim(intent, 10700);
        }
    }

    /**
     * Refreshes the size display, then reloads page 1 when a member is selected with a label,
     * after dropping "basic" chips, or when no member is selected. A selected member without a
     * label gets no reload.
     */
    public void onLoginStateChanged() {
        activity.updateMySize();
        if (ValreRaApplication.currentMember.isSelected() && !TextUtils.isEmpty(ValreRaApplication.currentMember.getLabel())) {
            try {
                loadingDialog.start();
            }
            catch (Exception e) {
                AppLog.warn(e.getMessage());
            }

            try {
                // 로그인 후 basic 필터를 제거
                if (filterMap.size() > 0 && filterMap.containsKey("basic")) {
                    for (FilterChip chip : filterMap.get("basic")) {
                        filterAdapter.removeChip(chip);
                    }
                    filterMap.remove("basic");
                    filterQuery = FilterUtils.toJson(filterMap);
                    // With no groups left, the filter bar hides.
                    if (filterMap.size() < 1) {
                        filterLayout.setVisibility(View.GONE);
                    }
                }
            }
            catch (Exception e) {
                AppLog.reportError(e);
                loadingDialog.cancel();
            }

            pageNumber = 1;
            prevData = "";
            productAdapter.clear();
            loadingDialog.start();
            refreshProducts();
        }
        else if (!ValreRaApplication.currentMember.isSelected()) {
            pageNumber = 1;
            prevData = "";
            productAdapter.clear();
            loadingDialog.start();
            refreshProducts();
        }
    }

    /**
     * Builds the full request URL from the current fields and passes it to the consumer
     * synchronously, before returning.
     */
    private void buildSearchUrl(Consumer<String> consumer) {
        String keyword = String.valueOf(inputKeyword.getText());
        if (TextUtils.isEmpty(keyword))
            keyword = "";

        // Sets "foldable" to "Y" only when the device model name starts with "SM-F9".
        String foldable = "";
        if (android.os.Build.MODEL.startsWith("SM-F9"))
            foldable = "Y";

        // Parameters are added with '&' directly onto baseUrl. Only brand and keyword are
        // URL-encoded; fi and prev_data are appended as they are.
        StringBuilder urlBuilder = new StringBuilder(baseUrl);
        // The parameter is always sent, as an empty value when nothing is typed.
        urlBuilder.append("&").append("detail_search_keyword").append("=").append(Uri.encode(keyword));
        if (!TextUtils.isEmpty(sortKey)) {
            urlBuilder.append("&").append("sort").append("=").append(sortKey);
        }
        urlBuilder.append("&").append("fi").append("=").append(filterQuery);
        try {
            // An encoding failure is only logged, and the "brand" parameter is then missing.
            urlBuilder.append("&").append("brand").append("=").append(URLEncoder.encode(brandFilter,"UTF-8"));
        }
        catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
        urlBuilder.append("&").append("new_date").append("=").append(newDate);
        urlBuilder.append("&").append("platform").append("=").append("android");
        urlBuilder.append("&").append("foldable").append("=").append(foldable);
        // Sends the state of the shared listBanToggle flag; fetchProductList flips it only after
        // this URL is built.
        urlBuilder.append("&").append("list_ban").append("=").append(ProductParser.buildOnStateJson(ValreRaApplication.listBanToggle));
        urlBuilder.append("&").append("prev_data").append("=").append(prevData);
        // Example: page 2 with sort "NEW" ends in "...&sort=NEW&...&prev_data=<cursor>&page=2".
        urlBuilder.append("&").append("page").append("=").append(pageNumber);

        consumer.accept(urlBuilder.toString());
    }

    /**
     * Applies each animated value as the refresh layout's top margin and requests a new layout so
     * the list moves.
     */
    private void applyAnimatedMargin(ConstraintLayout.LayoutParams params, ValueAnimator animation) {
        params.topMargin = (Integer) animation.getAnimatedValue();
        refreshLayout.requestLayout();
    }

    /**
     * Height of the header area in pixels: 92 dp, or 134 dp for the "newList" menu key, plus 45 dp
     * while the filter bar is visible. For example, "newList" with filters gives 179 dp.
     */
    private int computeTopMarginPx() {
        float height = 92;

        float period = 92;
        if ("newList".equals(menuKey)) {
            height = 134;
            period = 134;
        }
        if (filterLayout.getVisibility() == View.VISIBLE) {
            if (period == 134)
                height = 134 + 45;
            else
                height = period + 45;
        }

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, activity.getResources().getDisplayMetrics());
    }

    /**
     * Sends the built URL through ApiClient with productListCallback as the reply handler; if the
     * call throws, it reports the error and closes the loading dialog.
     */
    private void fetchProductList(String url) {
        if (pageNumber == 1) {
            // The shared list_ban flag flips once for each first-page request, not for later
            // pages.
            ValreRaApplication.listBanToggle ^= true;
        }

        try {
            ApiClient.getInstance(activity)
                    .getRepository()
                    .request(url, productListCallback);
        }
        catch (Exception e) {
            AppLog.reportError(e);

            loadingDialog.cancel();
        }
    }

    /**
     * Closes the sheet, clears all filters and any earlier date, and reloads page 1. A real date
     * sets newDate and shows its label; the "newList" marker has no day, so it just reloads the
     * plain list.
     */
    private void onDateOptionSelected(DayStat date) {
        newOptionSheet.cancel();
        newOptionSelected = true;

        if ("newList".equals(date.getGap())) {
            newOptionSelected = false;
        }

        clearFilters();
        optionNewResultLayout.setVisibility(View.GONE);

        pageNumber = 1;
        prevData = "";
        newDate = "";
        productAdapter.clear();

        // Only entries with a day set newDate; the label parses the day as yyyy-MM-dd and formats
        // it in Korean style when the device's country is Korea, otherwise in US style.
        if (!TextUtils.isEmpty(date.getDay())) {
            newDate = date.getGap();
            try {
                DateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat labelFormat;
                if (Locale.KOREA.getCountry().equalsIgnoreCase(Locale.getDefault().getCountry()))
                    labelFormat = new SimpleDateFormat("MMM dd일", Locale.KOREA);
                else
                    labelFormat = new SimpleDateFormat("MMM dd", Locale.US);

                optionNewResultLayout.setVisibility(View.VISIBLE);
                optionNewResult.setText(labelFormat.format(dayFormat.parse(date.getDay())));
            }
            catch (Exception e) {
                AppLog.error(e.getMessage());
            }
        }

        loadingDialog.start();
        refreshProducts();
    }

    /**
     * Saves the chosen sort key and restarts from page 1 so the list is requested in the new
     * order.
     */
    private void onSortSelected(int position) {
        final SortChoice selection = activity.getBrandList().get(position);
        sortKey = selection.getSort();

        loadingDialog.start();
        resetAndReloadAll();
    }

    /**
     * Stops the swipe spinner at once and uses the loading dialog instead, brings the header back
     * at full margin, then reloads page 1.
     */
    private void onRefreshRequested() {
        refreshLayout.setRefreshing(false);
        loadingDialog.start();
        updateRefreshMargin();
        showView(hiddenLayout);

        pageNumber = 1;
        prevData = "";
        productAdapter.clear();
        refreshProducts();
    }

    /**
     * Slides the header back to its place over 175 ms. It is skipped when the state is already
     * 201, and any running slide is cancelled first so that the two do not fight.
     */
    private void showView(View v) {
        if (filterCoachLayout.getVisibility() == View.VISIBLE) {
            PrefsUtils.putBooleanPref(activity, "bFilterCoachHidden2", true);
            filterCoachLayout.setVisibility(View.GONE);
        }

        if (hiddenState == 201)
            return;

        if (hideAnimator != null) {
            hideAnimator.cancel();
            v.clearAnimation();
        }
        hiddenState = 201;

        animateTranslation(v, 0, 175, new FastOutLinearInInterpolator());
    }

    /**
     * Slides the header up by its own height over 225 ms and animates the list's top margin to 0.
     * It is skipped when already hidden, and any running header or margin animation is cancelled
     * first.
     */
    private void hideView(View v) {
        if (filterCoachLayout.getVisibility() == View.VISIBLE) {
            PrefsUtils.putBooleanPref(activity, "bFilterCoachHidden2", true);
            filterCoachLayout.setVisibility(View.GONE);
        }

        if (hiddenState == 202)
            return;

        if (hideAnimator != null) {
            hideAnimator.cancel();
            v.clearAnimation();
        }
        hiddenState = 202;

        animateTranslation(v, -v.getHeight(), 225, new LinearOutSlowInInterpolator());

        if (refreshMarginAnimator != null) {
            refreshMarginAnimator.cancel();
            refreshLayout.clearAnimation();
        }

        animateRefreshTop();
    }

    /**
     * Replaces filterMap with chips deserialised from JSON in the same shape onFilterSearch sends,
     * rebuilds the chip row and query strings, and reloads page 1. Any failure is only logged.
     */
    public void restoreFilters(String saveFilter) {
        try {
            filterLayout.setVisibility(View.VISIBLE);
            Gson gson = new Gson();
            Type type = new TypeToken<LinkedHashMap<String, List<FilterChip>>>() {}.getType();

            filterMap = gson.fromJson(saveFilter, type);
            filterAdapter.setChips(FilterUtils.flattenKeywords(filterMap));

            filterQuery = FilterUtils.toJson(filterMap);
            brandFilter = "";
            if (filterMap.containsKey("brand")) {
                final StringBuilder sb = new StringBuilder();
                for (FilterChip chip : filterMap.get("brand")) {
                    sb.append(chip.getCode()).append("^");
                }
                brandFilter = sb.substring(0, sb.length() - 1);
            }

            resetAndReloadAll();
        }
        catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * Handles chip-row actions: removing a chip changes filterMap and the row only, and the reload
     * waits for onRefresh.
     */
    private SelectedChipAdapter.ChipActionListener filterListener = new SelectedChipAdapter.ChipActionListener() {
        @Override
        public void onRemove(FilterChip chip) {
            // filterMaps 에서 삭제
            List<FilterChip> list = filterMap.get(chip.getType());
    
            // "basic" chips are matched by group and code, other types by code only. The first
            // match is removed.
            int filterIndex = -1;
            // "basic" chips are told apart by group and code; other types only by code.
            if ("basic".equals(chip.getType())) {
                for (int i = 0; i < list.size(); i++) {
                    if (chip.getGroup().equals(list.get(i).getGroup()) && chip.getCode().equals(list.get(i).getCode())) {
                        filterIndex = i;
                        break;
                    }
                }
            }
            else {
                for (int i = 0; i < list.size(); i++) {
                    if (chip.getCode().equals(list.get(i).getCode())) {
                        filterIndex = i;
                        break;
                    }
                }
            }
    
            // Removing the inner-keyword chip also empties the search box, so the next keyword
            // search does not bring it back.
            if (filterIndex >= 0) {
                if ((chip.getType().equals("basic") || chip.getType().equals("keyword"))
                        && "filterInnerKeyword".equals(filterMap.get(chip.getType()).get(filterIndex).getGroup())) {
                    inputKeyword.setText("");
                }
    
                filterMap.get(chip.getType()).remove(filterIndex);
            }
    
            filterAdapter.removeChip(chip);
        }
        
      // Removing all chips behaves the same as the clear button.
      @Override  public void onAllRemoved()
      {
        onFilterClear();
      }

        // Rebuilds filterQuery and brandFilter from what is left in filterMap and reloads page 1.
        @Override
        public void onRefresh() {
            filterQuery = FilterUtils.toJson(filterMap);
            
            brandFilter = "";
            if (filterMap.containsKey("brand")) {
                final StringBuilder sb = new StringBuilder();
                for (FilterChip chip : filterMap.get("brand")) {
                    sb.append(chip.getCode()).append("^");
                }
                // An empty brand list gives an empty filter.
                brandFilter = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
            }
            
            resetAndReloadAll();
        }
    };

    /**
     * Handles each product list reply. Any JSONException, including a missing "request" object,
     * stops processing at that point, but the finally block always closes the loading dialog and
     * places the tooltip.
     */
    private final ApiClient.ResultCallback productListCallback = new ApiClient.ResultCallback() {
        // 필터 안내 말풍선 위치를 잡고 아직 닫지 않았으면 표시
        private void showFilterCoach() {
            // The tooltip sits 42 dp below the result bar, or 82 dp when the discount banner
            // shows, and appears only if there is tooltip text and the user has not dismissed it.
            int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, activity.getResources().getDisplayMetrics())
                    + resultLayout.getBottom();
            if (discountLayout.getVisibility() == View.VISIBLE) {
                top += (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, activity.getResources().getDisplayMetrics());
            }
            if (!TextUtils.isEmpty(filterCoachText.getText())
                    && !PrefsUtils.getBooleanPref(activity, "bFilterCoachHidden2")) {
                bubbleGuideline.setGuidelineBegin(top);
                filterCoachLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onResult(Object result) {
            try {
                final JSONObject json = new JSONObject(String.valueOf(result));

                // A missing "total_count" reads as 0.
                totalCount = json.optInt("total_count");
                updateTotalCount();

                try {
                    final JSONObject detail = json.optJSONObject("etc_data_info");
                    if (detail != null) {
                        // The cursor is kept only when the response has "etc_data_info".
                        prevData = detail.optString("prev_data", "");
                    }
                }
                catch (Exception e) {
                    AppLog.warn(e.getMessage());
                }

                // The flag is cleared before the tabs are built, so a failure here does not retry
                // on later pages; the strip stays hidden when there are no category entries.
                if (firstLoad) {
                    final JSONObject category = json.optJSONObject("cate_cron_data");
                    firstLoad = false;
                    categoryLayout.setVisibility(View.GONE);

                    if (category != null) {
                        final JSONArray menus = category.optJSONArray("cate_menu_data");

                        if (menus != null) {
                            try {
                                final List<CategoryInfo> list = new ArrayList<>();
                                for (int i = 0; i < menus.length(); i++) {
                                    list.add(new CategoryInfo(
                                            menus.optJSONObject(i),
                                            category.optString("item_type"),
                                            category.optString("detail_type")));
                                }
                                populateCategoryTabs(list);
                            }
                            catch (Exception e) {
                                AppLog.reportError(e);
                            }
                        }
                    }
                }

                // This local shadows the field: it holds the server's sort, which labels the sort
                // button and switches on best-rank badges.
                String sortKey = "";

                JSONObject requestInfo = json.getJSONObject("request");
                sortKey = requestInfo.optString("sort");
                String sortName = activity.findBrandValue(sortKey);

                productOrderName.setText(sortName);
                productOrderLayout.setVisibility(View.VISIBLE);

                // The server's sort is adopted only when the user has not chosen one yet.
                if (GnbProductFragment.this.sortKey == null)
                    GnbProductFragment.this.sortKey = sortKey;

                memberId = requestInfo.optString("member_id");

                int adultCheck = -1;
                try {
                    // A missing or non-integer "adult_chk" leaves -1, which is passed to the
                    // product parser.
                    adultCheck = requestInfo.getInt("adult_chk");
                }
                catch (Exception e) {
                    AppLog.warn(e.getMessage());
                }

                int mdRecomPosition = 0;
                try {
                    mdRecomPosition = json.optInt("md_recom_count");
                }
                catch (Exception e) {
                    AppLog.warn(e.getMessage());
                }


                // The new-brand strip is rebuilt from each reply that carries "new_brand", and is
                // shown only when that array has entries.
                final JSONArray newBrand = json.optJSONArray("new_brand");
                if (newBrand != null) {
                    newBrandLayout.setVisibility(View.GONE);
                    final List<MenuEntry> itemList = new ArrayList<>();
                    for (int i = 0; i < newBrand.length(); i++) {
                        final MenuEntry brand = new Gson().fromJson(newBrand.optString(i), MenuEntry.class);
                        itemList.add(brand);
                    }
                    if (itemList.size() > 0) {
                        newBrandLayout.setVisibility(View.VISIBLE);
                        BrandAdapter brandAdapter = new BrandAdapter(activity, itemList);
                        brandAdapter.setOnBrandClickListener((menu) -> {
                            try {
                                // A tapped brand opens the new-brand list URL filtered by the
                                // brand name, sorted "NEW" with key_type "Brand".
                                final Uri uri = Uri.parse(UrlConfig.newBrandListUrl).buildUpon()
                                                                    .appendQueryParameter("brand", menu.getName())
                                                                    .appendQueryParameter("sort", "NEW")
                                                                    .appendQueryParameter("key_type", "Brand")
                                                                    .build();

                                final Intent intent = ActivityIntents.supportWebBuilder(activity)
                                                                        .setClearTop(true)
                                                                        .setTitle(menu.getName())
                                                                        .setUrl(uri.toString())
                                                                        .build();
                                activity.startActivityWithAnim(intent);
                            }
                            catch (Exception e) {
                                AppLog.error(e.getMessage());
                            }
                        });
                        newBrandRecycler.setAdapter(brandAdapter);
                    }
                }

                String currencyUnit = "";
                final JSONObject currency = json.optJSONObject("currency_info_app");
                if (currency != null) {
                    currencyUnit = currency.optString("amount");
                }

                // 필터 tooltip
                String filterToolTip = json.optString("app_season_tooltip");
                if (!TextUtils.isEmpty(filterToolTip)) {
                    filterCoachText.setText(Html.fromHtml(filterToolTip));
                }

                final JSONArray listData = json.optJSONArray("list_data");
                final List<ProductInfo> list = ProductParser.parseProductList(activity, listData, adultCheck, mdRecomPosition, currencyUnit);

                // Exactly 40 items counts as a full page, which allows the next scroll to load
                // more; a shorter page leaves loadingMore set.
                if (list.size() == 40)
                    loadingMore = false;

                activity.updateMySize();

                // An empty page with a zero total empties the grid; an empty page with results
                // already counted keeps the existing rows, and both skip the banner updates below.
                if (list.size() < 1 && totalCount == 0) { // 검색 결과 없음
                    productAdapter.clear();
                    return;
                }
                else if (list.size() < 1) { // 검색 결과 없음
                    return;
                }

                productAdapter.addItems(list);
                // Best-rank badges show only for the "POINT" sort.
                productAdapter.setBestRankEnabled("POINT".equals(sortKey));

                gradeBannerLink = json.optString("member_grade_banner_link");
                final String gradeBannerText = json.optString("member_grade_banner_text");

                // A banner text grows the category strip from 46 to 86 dp and shows the discount
                // banner; the colour is parsed from the response separately.
                if (!TextUtils.isEmpty(gradeBannerText)) {
                    categoryLayout.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 86, activity.getResources().getDisplayMetrics());
                    discountLayout.setVisibility(View.VISIBLE);
                    discountCoach.setText(Html.fromHtml(gradeBannerText));
                }

                final String gradeBannerColor = json.optString("member_grade_banner_background_color");
                if (!TextUtils.isEmpty(gradeBannerColor)) {
                    discountLayout.setBackgroundColor(Color.parseColor(gradeBannerColor));
                }
            } catch (JSONException e) {
                AppLog.reportError(e);
            }
            finally {
                // A failure while closing the dialog is logged so the tooltip is still posted.
                try {loadingDialog.cancel();}catch(Exception e) {AppLog.warn(e.getMessage());}
                // Posted so that the tooltip's position is computed after layout, when
                // resultLayout's bottom is known.
                resultLayout.post(() -> showFilterCoach());
            }
        }

        @Override
        public void onFailure(int httpCode) {
            loadingDialog.cancel();

            // Steps back to the page that failed so that scrolling can request it again.
            if (pageNumber > 1)
                pageNumber--;
            loadingMore = false;

            SnackbarManager.showError(activity, "\uc11c\ubc84\uc640 \uc5f0\uacb0\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.").show();
        }
    };

    /**
     * Replaces all tabs with an "all" tab first, then one tab per category. An empty list leaves
     * the strip hidden as the caller set it.
     */
    private void populateCategoryTabs(List<CategoryInfo> list) {
        if (list.size() > 0) {
            categoryLayout.setVisibility(View.VISIBLE);
    
            // 전체 카테고리
            CategoryInfo all = new CategoryInfo();
            all.setTitle(activity.getString(R.string.subMenuAll));
    
            categoryTab.removeAllTabs();
            categoryTab.addTab(categoryTab.newTab().setText(all.getTitle()).setTag(all));
            for (CategoryInfo category : list) {
                categoryTab.addTab(categoryTab.newTab().setText(category.getTitle()).setTag(category));
            }
        }
    }

    /**
     * Common restart: page 1, no cursor, empty grid and loading dialog, then a new request. A
     * failure is logged.
     */
    public void resetAndReloadAll() {
        try {
            pageNumber = 1;
            prevData = "";
            productAdapter.clear();

            loadingDialog.start();

            refreshProducts();
        }catch(Exception e) {
            AppLog.error(e.getMessage());
        }
    }

    /**
     * Hides the keyboard and clears focus from the search box, then builds and sends the request
     * for the current page.
     */
    public synchronized void refreshProducts() {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(inputKeyword.getWindowToken(), 0);

        inputKeyword.clearFocus();

        buildSearchUrl(url -> {
            fetchProductList(url);
        });
    }

    /**
     * Resets filterMap, filterQuery, brandFilter and the search box and hides the filter bar, with
     * no reload. The top margin is set before the bar hides, so it still includes the bar's height
     * when the bar was visible.
     */
    public void clearFilters() {
        updateRefreshMargin();
        try {
            filterMap.clear();
            filterQuery = "";
            brandFilter = "";

            if (!TextUtils.isEmpty(inputKeyword.getText()))
                inputKeyword.setText("");
        }
        catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
        finally {
            filterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Example: a total of 12345 is formatted as "12,345" and then put into the formatTotalCount
     * string.
     */
    private void updateTotalCount() {
        try {
            final DecimalFormat formatter = new DecimalFormat("###,###");
            String output = formatter.format(totalCount);

            String countText = String.format(activity.getString(R.string.formatTotalCount), output);

            tvTotalCount.setText(countText);
        }
        catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    @Override
    public void scrollToTop() {
        if (rvProduct != null) {
            // Resetting the state first makes showView animate even when it thinks the header is
            // already shown.
            hiddenState = 0;
            showView(hiddenLayout);
            updateRefreshMargin();

            rvProduct.scrollToPosition(0);
        }
        activity.setNavigatorTopVisibility(View.GONE);
    }

    /**
     * Posted from createView with a 5-second delay.
     */
    private void enableRefresh() {
        refreshLayout.setEnabled(true);
    }

    /**
     * Gives the adapter the grid's measured width so it can size product images.
     */
    private void onListMeasured() {
        productAdapter.setImageWidth(rvProduct.getMeasuredWidth());
    }

    /**
     * Product row actions (wish, link, warehouse, detail) are handled in ProductEventHandler,
     * which holds this fragment.
     */
    private final RnProductAdapter.OnProductActionListener productClickListener = new ProductEventHandler(this);

    /**
     * Returns the tab key, or an empty string when it is missing.
     */
    public String getScreenKey() {
        return TextUtils.isEmpty(menuKey) ? "" : menuKey;
    }

    /**
     * Clearing the selection refreshes the badge count; a new selection count opens the shopping
     * bag view through the activity.
     */
    private final RnProductAdapter.OnSelectionListener selectionListener = new RnProductAdapter.OnSelectionListener() {
        @Override
        public void onSelectionCleared() {
            activity.fetchBadgeCount();
        }

        @Override
        public void onSelected(int count) {
            activity.openShoppingBag(count);
        }
    };

    /**
     * The keyboard's search action runs the same keyword search as the search icon; other actions
     * are left to the default handling.
     */
    private boolean onEditorAction(TextView view, int actionCode, KeyEvent event) {
        if (actionCode == EditorInfo.IME_ACTION_SEARCH) { // 키워드 검색
            onSearchKeyword();
            return true;
        }
        return false;
    }

    /**
     * Grid of date options for the bottom sheet. Each row shows a day with its count in brackets,
     * and the "newList" marker row shows only the "view all" layout.
     */
    private class DateOptionAdapter extends RecyclerView.Adapter<DateOptionAdapter.DateOptionViewHolder>{
        public Context context ;
        public List<DayStat> dates;
        private DateOptionClickListener dateClickListener;

        public DateOptionAdapter(Context context, List<DayStat> dates){
            this.context = context ;
            this.dates = dates;
        }

        @NonNull
        @Override
        public DateOptionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new DateOptionViewHolder(viewGroup);
        }

        @Override
        public void onBindViewHolder(@NonNull DateOptionViewHolder holder, int position) {
            DayStat date = dates.get(position);

            holder.dateLayout.setVisibility(View.VISIBLE);
            holder.viewAllLayout.setVisibility(View.GONE);
            // Both layouts are reset on every bind because view holders are reused across
            // positions.
            if ("newList".equals(date.getGap())) {
                holder.dateLayout.setVisibility(View.GONE);
                holder.viewAllLayout.setVisibility(View.VISIBLE);
            }
            else {
                holder.dateText.setText(date.getDay());
                holder.countText.setText(String.format("(%s)", date.getCount()));
            }
        }

        public void setOnDateClickListener(DateOptionClickListener listener) {
            dateClickListener = listener;
        }

        @Override
        public int getItemCount() {
            return dates.size();
        }

        public class DateOptionViewHolder extends RecyclerView.ViewHolder{
            public ConstraintLayout dateLayout = itemView.findViewById(R.id.dateLayout);
            public ConstraintLayout viewAllLayout = itemView.findViewById(R.id.viewAllLayout);
            public TextView dateText = itemView.findViewById(R.id.item_date);
            public TextView countText = itemView.findViewById(R.id.item_count);

            public DateOptionViewHolder(ViewGroup parent){
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_choice,parent,false));
                itemView.setOnClickListener(this::onItemClick);
            }

            /**
             * Passes the tapped row's DayStat to the listener, if one is set.
             */
            private void onItemClick(View view) {
                if (dateClickListener != null) {
                    dateClickListener.onDateClick(dates.get(getAdapterPosition()));
                }
            }
        }
    }

    /**
     * Callback that receives a tapped date option.
     */
    private interface DateOptionClickListener {
        void onDateClick(DayStat date);
    }

    /**
     * Horizontal list of new brands showing each name; a tap passes the brand's MenuEntry to the
     * listener.
     */
    private class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder>{
        private Context context ;
        private List<MenuEntry> brands;
        private BrandClickListener brandClickListener;

        public BrandAdapter(Context context, List<MenuEntry> brands){
            this.context = context ;
            this.brands = brands;
        }

        @NonNull
        @Override
        public BrandViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new BrandViewHolder(viewGroup);
        }

        @Override
        public void onBindViewHolder(@NonNull BrandViewHolder holder, int position) {
            MenuEntry brand = brands.get(position);

            holder.brandNameText.setText(brand.getName());
        }

        public void setOnBrandClickListener(BrandClickListener listener) {
            brandClickListener = listener;
        }

        @Override
        public int getItemCount() {
            return brands.size();
        }

        public class BrandViewHolder extends RecyclerView.ViewHolder{
            public TextView brandNameText = itemView.findViewById(R.id.brandName);

            public BrandViewHolder(ViewGroup parent){
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rn_new_brand,parent,false));
                itemView.setOnClickListener(this::onItemClick);
            }

            private void onItemClick(View view) {
                if (brandClickListener != null) {
                    brandClickListener.onBrandClick(brands.get(getAdapterPosition()));
                }
            }
        }
    }

    /**
     * Callback that receives a tapped brand.
     */
    private interface BrandClickListener {
        void onBrandClick(MenuEntry menu);
    }
}
