/*
 * Builds the list URL once in onCreate from the intent, then pages through it. Every request
 * appends the typed keyword, sort, filter JSON, brand, the server's prev_data cursor and the page
 * number. bindProducts appends each page to RnProductAdapter. On the first response only, it also
 * fills the breadcrumb, sub tabs, MD keywords and brand banner. Sort, keyword search, chip removal
 * and the filter screen's result all end in reloadProducts, which resets page and cursor and
 * clears the grid, while scrolling near the end requests the next page. All requests share one
 * loading dialog through call(), and isLoadingMore keeps page requests from overlapping.
 */
package com.valrera.v2.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.OKAlertDialog;
import com.valrera.v2.dialog.ValreRaLoadingDialog;
import com.valrera.v2.utils.SpeedyGridLayoutManager;
import com.valrera.v2.view.adapter.RnProductAdapter;
import com.valrera.v2.view.renewal.RnBottomMenuFragment;

import app.dto.CountResult;
import app.dto.ItemListResponse;
import app.model.SortChoice;
import app.model2.CategoryInfo;
import app.model2.ItemInfo;
import app.model2.ProductInfo;
import app.model2.SimpleCategory;
import app.model2.ToggleOption;
import app.network2.ApiClient;
import app.util.ActivityIntents;
import app.util.AppHelper;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.DeviceUtils;
import app.util.FilterUtils;
import app.util.PrefsUtils;
import app.util.ProductParser;
import app.util.SessionManager;
import app.util.TabManager;

import filter.SelectedChipAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Product grid for the list URL, category, keyword or brand handed over by
 * ActivityIntents.rnProductListBuilder. Pages of 40 come from the server; sort, filter, keyword
 * search, the category breadcrumb, sub tabs, MD keywords and the brand like act on this list.
 */
public class RnProductListActivity extends ValreRaBaseActivity {
    @BindView(R.id.product_appbar) AppBarLayout appBarLayout;
    @BindView(R.id.product_category_name) TextView tvHeaderTitle;
    @BindView(R.id.product_history_ly) ConstraintLayout lyHistory;
    @BindView(R.id.product_history_rv) RecyclerView rvHistory;
    @BindView(R.id.product_total_count) TextView tvTotalCount;
    @BindView(R.id.product_swipe_refresh) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.product_container) RecyclerView rvProduct;
    @BindView(R.id.navigator_count) TextView tvNavigatorCount;
    @BindView(R.id.navigator_top) ImageView navigatorTop;
    @BindView(R.id.product_mdkeyword_ly) ConstraintLayout lyMdKeyword;
    @BindView(R.id.product_mdkeyword_rv) RecyclerView rvMdKeyword;
    @BindView(R.id.sub_ly) ConstraintLayout lySubTab;
    @BindView(R.id.sub_nav) TabLayout subTabLayout;
    @BindView(R.id.navigator_my_size) TextView tvNavigatorMySize;
    @BindView(R.id.brand_banner) ImageView ivBrandBanner;
    @BindView(R.id.badgeView) ConstraintLayout lyBadgeView;
    @BindView(R.id.badgeValue) TextView tvBadgeValue;
    @BindView(R.id.tvDetailKeyword) EditText etSearchKeyword;
    @BindView(R.id.productOrderLayout) LinearLayout productOrderLayout;
    @BindView(R.id.productOrderValue) TextView tvOrderName;
    @BindView(R.id.filterLayout) ConstraintLayout filterLayout;
    @BindView(R.id.filterRecycler) RecyclerView filterRecycler;
    @BindView(R.id.navigationMenuLayout) ConstraintLayout bottomMenuLayout;
    @BindView(R.id.chat_bot_layout) ConstraintLayout chatBotLayout;
    @BindView(R.id.chat_bot_close) ImageView chatBotClose;
    @BindView(R.id.product_brand_like) LinearLayout brandLikeLayout;
    @BindView(R.id.brandLike) ImageView brandLikeImage;

    private Unbinder unbinder;
    private ValreRaLoadingDialog.LoadingController loadingDialog;
    private SpeedyGridLayoutManager gridLayoutManager;
    RnProductAdapter productAdapter;
    private final HistoryAdapter historyAdapter = new HistoryAdapter();
    private final KeywordAdapter keywordAdapter = new KeywordAdapter();
    /**
     * The chips of the current filter selection. SelectedChipAdapter holds this same list object,
     * so it is cleared and refilled in place, never replaced.
     */
    private final List<ItemInfo> filterChips = new ArrayList<>();
    private SelectedChipAdapter filterAdapter;
    /**
     * The current filter selection and the single source for filterParams, brandValue and the
     * chips. The filter screen's result replaces it as a whole.
     */
    private List<FilterActivity.FilterGroup> filterGroups = new ArrayList<>();
    /**
     * Filled once from the server in onStart. Until then the sort dialog has no entries and
     * bindProducts finds no sort title.
     */
    private final List<SortChoice> sortChoices = new ArrayList<>();
    // Base list URL with its query; every page request appends keyword, sort, filter and page.
    String requestUrl;
    /**
     * An empty sortKey sends no sort parameter. prevData is the server's paging cursor and is
     * cleared on every reload. searchBrands is the brand used when the filter has no brand group.
     * brandName comes from brand_cate_info and is what the like calls send.
     */
    private String gnbType, searchBrands, sortKey = "", filterParams = "", brandValue = "", prevData = "", brandName = "";
    /**
     * page starts at 1. totalCount is the server's total_count, shown in the header and in the
     * scroll counter.
     */
    private int page = 1, totalCount;
    /**
     * isFirstLoad is never set back, so a reload does not add the breadcrumb, tabs or keywords a
     * second time. isBrandPage and isFavorite are refreshed from every page.
     */
    private boolean isLoadingMore, isBrandPage, isFavorite, isFirstLoad = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rn_product_list);
        context = this;
        unbinder = ButterKnife.bind(this);
        loadingDialog = ValreRaLoadingDialog.builder(context).build();

        Intent intent = getIntent();
        // A missing extra makes Gson return null, which is replaced by an empty CategoryInfo so
        // the getters below can be called.
        CategoryInfo category = new Gson().fromJson(intent.getStringExtra("oCategoryInfo"), CategoryInfo.class);
        if (category == null) category = new CategoryInfo();
        String searchKeyword = intent.getStringExtra("sSearchKeyword");
        gnbType = intent.getStringExtra("sGnbType");
        // The sSearchBrands value is kept only when sBrandTags is true. applyFilters then sends it
        // as the brand while the filter has no brand group.
        searchBrands = intent.getBooleanExtra("sBrandTags", false) ? intent.getStringExtra("sSearchBrands") : "";
        // Without a direct URL (bRequestTypeDirect) the category's own list is shown, or the list of
        // its item type and detail type.
        requestUrl = intent.getStringExtra("sSupportRequestUrl");
        if (TextUtils.isEmpty(requestUrl)) requestUrl = !TextUtils.isEmpty(category.getCateUrl()) ? category.getCateUrl()
                : UrlConfig.productListUrl + "?item_type=" + Uri.encode(Objects.toString(category.getAddClass(), ""))
                + "&detail_type=" + Uri.encode(Objects.toString(category.getDetailType(), ""));
        // Relative URLs get the base URL. A URL without a query gets a bare "?" so that every
        // later parameter can be appended as "&name=value". For example, "/list" becomes baseUrl +
        // "/list?", and the next append gives "…/list?&gnb_type=x".
        if (!requestUrl.startsWith("http")) requestUrl = UrlConfig.baseUrl + requestUrl;
        if (!requestUrl.contains("?")) requestUrl += "?";
        // gnb_type and search_keyword are added only when the URL does not already carry them.
        // search_keyword is checked as a parsed query parameter, gnb_type as a plain substring.
        if (!TextUtils.isEmpty(gnbType) && !requestUrl.contains("gnb_type=")) requestUrl += "&gnb_type=" + Uri.encode(gnbType);
        if (!TextUtils.isEmpty(searchKeyword) && Uri.parse(requestUrl).getQueryParameter("search_keyword") == null)
            requestUrl += "&search_keyword=" + Uri.encode(searchKeyword);
        // Prefills the in-list search box, whose text requestProductList sends as
        // detail_search_keyword.
        etSearchKeyword.setText(intent.getStringExtra("sDetailKeyword"));
        // A given title wins; otherwise a search list is titled by its keyword, a category list by
        // the category, and a promotion's list by its tab's name or the brand or keyword in sTabUrl.
        String title = category.getTitle();
        // bIsSearchMode defaults to true, so a search keyword replaces the category title unless
        // the caller turns search mode off.
        if (TextUtils.isEmpty(title) || (intent.getBooleanExtra("bIsSearchMode", true) && !TextUtils.isEmpty(searchKeyword))) title = searchKeyword;
        if (!TextUtils.isEmpty(intent.getStringExtra("sSupportTitle"))) title = intent.getStringExtra("sSupportTitle");
        if (TextUtils.isEmpty(title)) title = TextUtils.isEmpty(intent.getStringExtra("sTabName")) ? intent.getStringExtra("sTabUrl") : intent.getStringExtra("sTabName");
        tvHeaderTitle.setText(title);

        productAdapter = new RnProductAdapter(context, new ArrayList<>());
        productAdapter.setProductActionListener(new ProductItemListener(this));
        productAdapter.setSelectionListener(new RnProductAdapter.OnSelectionListener() {
            @Override public void onSelected(int count) { openShoppingBag(count); }
            @Override public void onSelectionCleared() { loadCartCount(); }
        });
        // Four columns on tablets, two on phones.
        gridLayoutManager = new SpeedyGridLayoutManager(context, DeviceUtils.isTablet(context) ? 4 : 2, RecyclerView.VERTICAL, false);
        rvProduct.setLayoutManager(gridLayoutManager);
        rvProduct.setAdapter(productAdapter);
        // Posted so the width is read after the first layout pass, when the measured width is no
        // longer 0.
        rvProduct.post(() -> productAdapter.setImageWidth(rvProduct.getMeasuredWidth()));
        rvProduct.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) { onProductScrolled(dy); }
            @Override public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) tvNavigatorCount.setVisibility(View.GONE);
            }
        });
        // The swipe indicator is stopped at once, because the loading dialog from call() shows the
        // request's progress instead.
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(false);
            reloadProducts();
        });

        rvHistory.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rvHistory.setAdapter(historyAdapter);
        rvMdKeyword.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rvMdKeyword.setAdapter(keywordAdapter);
        filterAdapter = new SelectedChipAdapter(context, filterChips);
        filterAdapter.setListener((position, item) -> removeChip(item));
        filterRecycler.setAdapter(filterAdapter);
        subTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Tab 0 is "all", this list itself; the others open their category on top of it.
            @Override public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() > 0 && tab.getTag() instanceof CategoryInfo) {
                    CategoryInfo item = (CategoryInfo) tab.getTag();
                    openList(item.getTitle(), item.getCateUrl());
                    subTabLayout.getTabAt(0).select();
                }
            }
            @Override public void onTabUnselected(TabLayout.Tab tab) { }
            @Override public void onTabReselected(TabLayout.Tab tab) { }
        });
        // Only the keyboard's search action reloads. Returning false for other actions leaves them
        // to the default handling.
        etSearchKeyword.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            onSearchKeyword();
            return true;
        });
        brandLikeLayout.setOnClickListener(v -> toggleBrandLike());

        // Every optional section starts hidden. bindHeader, bindProducts, applyFilters,
        // updateBrandLike and scrolling reveal them once there is data for them.
        for (View view : new View[]{lyHistory, lyMdKeyword, lySubTab, ivBrandBanner, filterLayout, brandLikeLayout, productOrderLayout, tvNavigatorCount, navigatorTop})
            view.setVisibility(View.GONE);
        chatBotLayout.setVisibility(PrefsUtils.getBooleanPref(context, "bChatBotEnable") ? View.VISIBLE : View.GONE);
        chatBotClose.setVisibility(PrefsUtils.getBooleanPref(context, "bChatBotCloseButton") ? View.VISIBLE : View.GONE);
        updateMySize();
        // This is also the first load: applyFilters ends in reloadProducts, so page 1 is requested
        // with the filter and brand parameters already set.
        applyFilters();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sort choices load once; a failure is retried on the next start.
        if (sortChoices.isEmpty()) ApiClient.getInstance(context).getRepository().loadSortOptions(call(response -> {
            if (response instanceof ItemListResponse) sortChoices.addAll(((ItemListResponse) response).getData());
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        TabManager.getInstance().setCurrentTab(TabManager.Tab.none);
        // A missing or differently typed fragment throws here. The error is only reported, so the
        // cart badge below is still refreshed.
        try {
            ((RnBottomMenuFragment) getSupportFragmentManager().findFragmentById(R.id.bottom_menu_nav)).updateMenuIcons();
        } catch (Exception e) {
            AppLog.reportError(e);
        }
        updateBadge();
    }

    @Override
    protected void onDestroy() {
        loadingDialog.cancel();
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    protected void onSessionCleared() { }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 101 is the login screen started by toggleBrandLike; after a successful login the list
        // reloads. 10100 is the shopping bag; its result code is ignored and the cart count is
        // read again. 10502 is the filter screen, whose saved groups replace the current
        // selection.
        if (requestCode == 101 && resultCode == RESULT_OK) reloadProducts();
        else if (requestCode == 10100) loadCartCount();
        else if (requestCode == 10502 && resultCode == RESULT_OK && data != null) {
            filterGroups = FilterUtils.parseGroupsFromJson(data.getStringExtra("sSavedFilter"));
            applyFilters();
        }
        // Also hands results on to the bottom menu fragment (wish 10503, size 10700).
        super.onActivityResult(requestCode, resultCode, data);
    }

    interface ResultHandler {
        void onResult(Object response) throws Exception;
    }

    // A request callback that shows the loading dialog while the request runs and hands the result
    // to handler; a failed request only closes the dialog.
    private ApiClient.ResultCallback call(ResultHandler handler) {
        // Exceptions from the handler, such as JSON parse errors, are reported and swallowed, so a
        // bad response leaves the screen as it was.
        return new ApiClient.ResultCallback() {
            @Override public void onCancel() { loadingDialog.start(); }
            @Override public void onFailure(int err) { loadingDialog.cancel(); }
            @Override public void onResult(Object response) {
                loadingDialog.cancel();
                try {
                    handler.onResult(response);
                } catch (Exception e) {
                    AppLog.reportError(e);
                }
            }
        };
    }

    /**
     * Starts again from page 1 with no cursor and an empty grid. isFirstLoad is left alone, so the
     * header sections keep what the first response gave them.
     */
    private void reloadProducts() {
        page = 1;
        prevData = "";
        productAdapter.clear();
        requestProductList();
    }

    // isLoadingMore stays set until a full page arrives, so the last page stops paging until the
    // list is reloaded. A failed next page steps back, so that scrolling asks for it again.
    private void requestProductList() {
        isLoadingMore = true;
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etSearchKeyword.getWindowToken(), 0);
        StringBuilder url = new StringBuilder(requestUrl);
        String keyword = String.valueOf(etSearchKeyword.getText());
        if (!keyword.isEmpty()) url.append("&detail_search_keyword=").append(Uri.encode(keyword));
        if (!TextUtils.isEmpty(sortKey)) url.append("&sort=").append(sortKey);
        // fi is sent on every request, even when filterParams is empty.
        url.append("&fi=").append(Uri.encode(filterParams));
        // A brand already in the list URL wins over the filter's.
        if (!TextUtils.isEmpty(brandValue) && !requestUrl.contains("brand=")) url.append("&brand=").append(Uri.encode(brandValue));
        // For example, the second page ends in "&platform=android&prev_data=<cursor from page
        // 1>&page=2".
        url.append("&platform=android&prev_data=").append(Uri.encode(prevData)).append("&page=").append(page);
        ApiClient.ResultCallback productCall = call(response -> bindProducts(new JSONObject(String.valueOf(response))));
        // Wraps the shared callback only to step back the page on failure; everything else is
        // passed straight through.
        ApiClient.getInstance(context).getRepository().request(url.toString(), new ApiClient.ResultCallback() {
            @Override public void onCancel() { productCall.onCancel(); }
            // When page 1 fails, isLoadingMore stays true, so scrolling never pages and only a
            // reload, such as a swipe or a new sort, tries again.
            @Override public void onFailure(int err) { if (page > 1) { page--; isLoadingMore = false; } productCall.onFailure(err); }
            @Override public void onResult(Object response) { productCall.onResult(response); }
        });
    }

    private void bindProducts(JSONObject json) {
        totalCount = json.optInt("total_count");
        // "###,###" groups thousands, so a total_count of 12345 is shown as "12,345".
        tvTotalCount.setText(String.format(getString(R.string.formatTotalCount), new DecimalFormat("###,###").format(totalCount)));
        JSONObject request = json.optJSONObject("request");
        // This is the sort the server actually applied, read back from its echo of the request. It
        // picks the title shown and turns on the best-rank display when it is POINT.
        String sort = request == null ? "" : request.optString("sort");
        // With no matching choice, for example before the sort choices have loaded, the previous
        // title stays.
        for (SortChoice choice : sortChoices) if (choice.getSort().equals(sort)) tvOrderName.setText(choice.getSortTitle());
        productOrderLayout.setVisibility(View.VISIBLE);
        JSONObject etcData = json.optJSONObject("etc_data_info");
        // The cursor is replaced only when etc_data_info is present; otherwise the last one is
        // sent with the next page.
        if (etcData != null) prevData = etcData.optString("prev_data", "");
        isBrandPage = CommonUtils.isYes(json.optString("brand_page"));
        isFavorite = CommonUtils.isYes(json.optString("favorite"));
        updateBrandLike();
        // The breadcrumb, sub tabs and brand header come from the first response only.
        if (isFirstLoad) {
            isFirstLoad = false;
            bindHeader(json);
        }

        JSONObject currency = json.optJSONObject("currency_info_app");
        // adult_chk falls back to -1 and the currency amount to "" when request or
        // currency_info_app is missing.
        List<ProductInfo> items = ProductParser.parseProductList(context, json.optJSONArray("list_data"),
                request == null ? -1 : request.optInt("adult_chk", -1), json.optInt("md_recom_count"), currency == null ? "" : currency.optString("amount"));
        // For example, 40 items clear the flag and scrolling may ask for more; 17 items set it and
        // end paging.
        isLoadingMore = items.size() < 40;
        productAdapter.addItems(items);
        productAdapter.setBestRankEnabled("POINT".equalsIgnoreCase(sort));
    }

    private void bindHeader(JSONObject json) {
        JSONObject cateData = json.optJSONObject("cate_cron_data");
        if (cateData != null) {
            historyAdapter.items.addAll(categories(cateData.optJSONArray("cate_depth"), "", ""));
            historyAdapter.notifyDataSetChanged();
            // The last breadcrumb entry is this list itself, so the breadcrumb appears only when
            // there is at least one parent above it.
            lyHistory.setVisibility(historyAdapter.items.size() > 1 ? View.VISIBLE : View.GONE);
            // Sub categories carry the parent's item_type and detail_type, which the CategoryInfo
            // constructor receives with each entry.
            List<CategoryInfo> subCategories = categories(cateData.optJSONArray("cate_menu_data"), cateData.optString("item_type"), cateData.optString("detail_type"));
            // The "all" tab is added first, at position 0, and without a tag, so the tab
            // listener's position and tag checks ignore it.
            subTabLayout.addTab(subTabLayout.newTab().setText(R.string.subMenuAll));
            for (CategoryInfo item : subCategories) subTabLayout.addTab(subTabLayout.newTab().setText(item.getTitle()).setTag(item));
            lySubTab.setVisibility(subCategories.isEmpty() ? View.GONE : View.VISIBLE);
        }
        JSONObject brandInfo = json.optJSONObject("brand_cate_info");
        if (brandInfo != null) {
            brandName = brandInfo.optString("brand");
            JSONArray mdKeywords = brandInfo.optJSONArray("md_brand_list");
            for (int i = 0; mdKeywords != null && i < mdKeywords.length(); i++) keywordAdapter.items.add(new SimpleCategory(mdKeywords.optJSONObject(i)));
            keywordAdapter.notifyDataSetChanged();
            lyMdKeyword.setVisibility(keywordAdapter.items.isEmpty() ? View.GONE : View.VISIBLE);
            String banner = brandInfo.optString("brand_list_img");
            if (!TextUtils.isEmpty(banner)) {
                ivBrandBanner.setVisibility(View.VISIBLE);
                // Protocol-relative banner URLs ("//host/path") get "https:" in front; all other
                // URLs load as given.
                Glide.with(context).load(banner.startsWith("//") ? "https:" + banner : banner).into(ivBrandBanner);
            }
        }
    }

    private static List<CategoryInfo> categories(JSONArray array, String itemType, String detailType) {
        List<CategoryInfo> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) list.add(new CategoryInfo(array.optJSONObject(i), itemType, detailType));
        return list;
    }

    // Opens another list on top of this one; relative links get the base URL.
    private void openList(String title, String link) {
        // An empty link does nothing, for example a sub category without a cate_url. The new list
        // receives only the title, the link and this list's gnbType.
        if (TextUtils.isEmpty(link)) return;
        startActivity(ActivityIntents.rnProductListBuilder(context)
                .setCategory(new Gson().toJson(new CategoryInfo(title)))
                .setGnbType(gnbType)
                .setRequestUrl(link.startsWith("http") ? link : UrlConfig.baseUrl + link)
                .build());
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    private void onProductScrolled(int dy) {
        int last = gridLayoutManager.findLastVisibleItemPosition();
        tvNavigatorCount.setVisibility(View.VISIBLE);
        // The counter is clamped to the total. For example, with the last visible position at 39
        // and 120 products it shows "40/120".
        tvNavigatorCount.setText(String.format("%s/%s", Math.min(last + 1, totalCount), totalCount));
        // The top button appears once the last visible item is past position 10.
        setNavigatorTopVisibility(last > 10 ? View.VISIBLE : View.GONE);
        // The next page is asked for only while scrolling down, when no request or end-of-list
        // blocks it, and the last visible item is within 10 of the end. For example, with 40 items
        // loaded, it fires at position 30 or beyond.
        if (dy > 0 && !isLoadingMore && last >= productAdapter.getItemCount() - 10) {
            page++;
            requestProductList();
        }
    }

    public void setNavigatorTopVisibility(int visibility) {
        navigatorTop.setVisibility(visibility);
    }

    // Rebuilds the request parameters and chips from filterGroups and reloads page 1.
    private void applyFilters() {
        filterParams = FilterUtils.toGsonString(filterGroups);
        int brandIndex = FilterUtils.indexOfKey("brand", filterGroups);
        // A brand group in the filter wins over searchBrands and is sent as its values joined
        // together.
        brandValue = brandIndex < 0 ? searchBrands : FilterUtils.joinValues(filterGroups.get(brandIndex));
        filterChips.clear();
        filterChips.addAll(FilterUtils.toSelectedFilters(filterGroups, "", "", "", ""));
        filterAdapter.notifyDataSetChanged();
        filterLayout.setVisibility(filterChips.isEmpty() ? View.GONE : View.VISIBLE);
        reloadProducts();
    }

    // The chip's id is its group key and its position the index inside that group.
    private void removeChip(ItemInfo item) {
        int groupIndex = FilterUtils.indexOfKey(item.getId(), filterGroups);
        if (groupIndex >= 0) {
            filterGroups.get(groupIndex).remove(item.getPosition());
            // An emptied group is dropped, so filterGroups holds only groups with at least one
            // value.
            if (filterGroups.get(groupIndex).isEmpty()) filterGroups.remove(groupIndex);
        }
        applyFilters();
    }

    // Called after the size screen: with a size profile on, the body filters it replaces are
    // dropped before the reload.
    public void pruneFilters() {
        // Refreshes the size label before pruning, so the label and the dropped filters follow the
        // same member state.
        updateMySize();
        ToggleOption member = ValreRaApplication.currentMember;
        if (member != null && member.isSelected() && !TextUtils.isEmpty(member.getLabel()))
            filterGroups = FilterUtils.removeKeys(filterGroups, "gender", "top", "bottom", "shoes", "etc");
        applyFilters();
    }

    private void updateMySize() {
        ToggleOption member = ValreRaApplication.currentMember;
        boolean show = member != null && member.isSelected() && !TextUtils.isEmpty(member.getLabel());
        if (show) tvNavigatorMySize.setText(HtmlCompat.fromHtml(member.getLabel(), HtmlCompat.FROM_HTML_MODE_LEGACY));
        tvNavigatorMySize.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void updateBrandLike() {
        brandLikeLayout.setVisibility(isBrandPage ? View.VISIBLE : View.GONE);
        brandLikeImage.setImageResource(isFavorite ? R.drawable.ic_brand_like_on : R.drawable.ic_brand_like_off);
    }

    // Re-reads the like state of this brand, e.g. after the liked-brand list was edited.
    public void checkBrandLike() {
        if (!isBrandPage || TextUtils.isEmpty(brandName)) return;
        ApiClient.getInstance(context).getRepository().loadBrandLike(brandName, call(response -> {
            // The like state is in data.data as a yes/no flag. Only a response whose data.success
            // is true changes it.
            JSONObject data = new JSONObject(String.valueOf(response)).optJSONObject("data");
            if (data != null && data.optBoolean("success")) {
                isFavorite = CommonUtils.isYes(data.optString("data"));
                updateBrandLike();
            }
        }));
    }

    private void toggleBrandLike() {
        SessionManager.checkLoginState(context, new SessionManager.LoginStateCallback() {
            @Override public void onLogin() {
                // Sends the opposite of the current state. isFavorite flips only after the server
                // answers, so a failed request leaves the icon unchanged.
                ApiClient.getInstance(context).getRepository().updateBrandLike(brandName, CommonUtils.toYn(!isFavorite), call(response -> {
                    JSONObject json = new JSONObject(String.valueOf(response));
                    // A FAIL with an error code (e.g. too many liked brands) is shown; anything
                    // else flips the like.
                    if (!"FAIL".equals(json.optString("code"))) {
                        isFavorite = !isFavorite;
                        updateBrandLike();
                    } else if (json.optInt("err_code") > 0) {
                        OKAlertDialog.builder(context).setTitle(getString(R.string.informationTitle)).setMessage(json.optString("err_msg")).build().show();
                    }
                }));
            }
            @Override public void onGuest() {
                // Guests go to the login screen; its result as request 101 reloads the list.
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("sSupportRequestUrl", UrlConfig.loginUrl);
                startActivityForResult(intent, 101);
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }
            @Override public void onFailure() { }
        });
    }

    private void loadCartCount() {
        ApiClient.getInstance(context).getRepository().fetchCartCount(call(response -> {
            if (response instanceof CountResult && "SUCCESS".equals(((CountResult) response).getResult())) {
                // The count is stored on ValreRaApplication, so onResume's updateBadge shows it
                // here and on other screens.
                ValreRaApplication.launchCount = ((CountResult) response).getCount();
                updateBadge();
            }
        }));
    }

    private void updateBadge() {
        lyBadgeView.setVisibility(ValreRaApplication.launchCount > 0 ? View.VISIBLE : View.GONE);
        // A count of 0 hides the badge, and anything above 99 shows "99+". For example, 150 shows
        // as "99+".
        tvBadgeValue.setText(ValreRaApplication.launchCount > 99 ? "99+" : String.valueOf(ValreRaApplication.launchCount));
    }

    private void openShoppingBag(int pageMode) {
        Intent intent = new Intent(context, ShoppingBagActivity.class);
        // If a shopping bag is already running in this task, the activities above it are cleared
        // and it is reused instead of stacked. Its return as request 10100 reloads the cart count.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("sSupportTitle", getString(R.string.shoppingBagTitle));
        intent.putExtra("sSupportRequestUrl", pageMode);
        startActivityForResult(intent, 10100);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    @OnClick
    void onBack() {
        onBackPressed();
    }

    @OnClick
    void goToShoppingBag() {
        // Opened from the header with 0. The adapter's selection listener passes the selected
        // count instead.
        openShoppingBag(0);
    }

    @OnClick
    void onNavigatorShare() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Shares only the base list URL, without the keyword, sort, filter or page parameters
        // added per request.
        intent.putExtra(Intent.EXTRA_TEXT, requestUrl);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, null));
    }

    @OnClick
    void onNavigatorTop() {
        setNavigatorTopVisibility(View.GONE);
        // Expands the app bar as well, so the header is back in view along with the first row.
        appBarLayout.setExpanded(true);
        rvProduct.scrollToPosition(0);
    }

    @OnClick
    void onSortChoice() {
        List<String> titles = new ArrayList<>();
        // selected stays 0 when sortKey matches no choice, as with the initial empty key, so the
        // first choice is marked.
        int selected = 0;
        for (int i = 0; i < sortChoices.size(); i++) {
            titles.add(sortChoices.get(i).getSortTitle());
            if (sortChoices.get(i).getSort().equals(sortKey)) selected = i;
        }
        AppHelper.showSingleChoiceDialog(context, titles, selected, position -> {
            sortKey = sortChoices.get(position).getSort();
            reloadProducts();
        });
    }

    // Searches inside this list with the typed keyword (detail_search_keyword).
    @OnClick
    void onSearchKeyword() {
        etSearchKeyword.clearFocus();
        reloadProducts();
    }

    // Opens the filter screen with the filter data of this list's query and the current selection;
    // the new selection comes back as request 10502.
    @OnClick
    void onFilterSearch() {
        // Uses only the query of the base list URL, so the filter data matches the list itself and
        // not the keyword, sort or filter added per page.
        String query = Uri.parse(requestUrl).getQuery();
        ApiClient.getInstance(context).getRepository().request(UrlConfig.baseUrl + "/app/get_filter_data?" + query, call(response -> {
            Intent intent = new Intent(context, FilterActivity.class);
            intent.putExtra("oFilterInfo", String.valueOf(response));
            intent.putExtra("sSavedFilter", FilterUtils.serializeGroups(filterGroups));
            intent.putExtra("sLikeBrand", UrlConfig.baseUrl + "/app/get_filter_content?" + query);
            startActivityForResult(intent, 10502);
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        }));
    }

    @OnClick
    void onFilterClear() {
        filterGroups.clear();
        // Clears the typed keyword too, so a single reload shows the unfiltered list.
        etSearchKeyword.setText("");
        applyFilters();
    }

    @OnClick
    void openChatBot() {
        Intent intent = new Intent(context, ChatBotActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    @OnClick
    void closeChatBot() {
        // Hides the chat bot only on this screen; the saved preference is unchanged, so it shows
        // again on the next open.
        chatBotLayout.setVisibility(View.GONE);
    }

    // Category breadcrumb of this list; a tap on a parent opens that category's list.
    class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
        final List<CategoryInfo> items = new ArrayList<>();

        @NonNull @Override public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_v2_history_title, parent, false));
        }

        @Override public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            CategoryInfo item = items.get(position);
            holder.tvValue.setText(item.getTitle());
            // Every entry except the first gets an arrow before it, which renders as a "parent >
            // child" trail.
            holder.ivArrowRight.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
            holder.ivDropdown.setVisibility(View.GONE);
            // The last entry is this list itself.
            holder.itemView.setOnClickListener(v -> {
                // The position is captured at bind time. items is filled only once, in bindHeader,
                // followed by notifyDataSetChanged, so bound positions stay current.
                if (position < items.size() - 1) openList(item.getTitle(), item.getCateUrl());
            });
        }

        @Override public int getItemCount() { return items.size(); }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.item_arrow_right) ImageView ivArrowRight;
            @BindView(R.id.item_value) TextView tvValue;
            @BindView(R.id.item_icon_drop) ImageView ivDropdown;

            ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }

    // MD keywords of a brand list; a tap opens the keyword's list.
    class KeywordAdapter extends RecyclerView.Adapter<KeywordAdapter.ViewHolder> {
        final List<SimpleCategory> items = new ArrayList<>();

        @NonNull @Override public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_v2_keyword, parent, false));
        }

        @Override public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            SimpleCategory item = items.get(position);
            holder.tvKeyword.setText(item.getName());
            // openList ignores keywords without a URL.
            holder.itemView.setOnClickListener(v -> openList(item.getName(), item.getUrl()));
        }

        @Override public int getItemCount() { return items.size(); }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.item_keyword_value) TextView tvKeyword;
            @BindView(R.id.item_keyword_symbol) ImageView ivSymbol;

            ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
}
