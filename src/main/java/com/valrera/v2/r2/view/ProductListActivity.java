/*
 * Shows a paged product grid for the request URL passed in the starting intent, together with
 * category breadcrumbs, sub-category tabs, brand keywords, banners, filter chips, sorting and an
 * in-list search box. onCreate turns that URL into starting filter chips and calls reloadProducts.
 * requestProductList then builds the query in buildRequestUrl, loadProductList sends it, and
 * productCallback parses the JSON into adapter items and header views. scrollListener drives
 * paging by raising page and setting isLoadingMore. filterMap is the shared filter state: each
 * edit rewrites it, then derives filterQuery and brandFilter from it before reloading from page 1.
 */
package com.valrera.v2.r2.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.HSimpleMessageDialog;
import com.valrera.v2.dialog.OKAlertDialog;
import com.valrera.v2.dialog.ValreRaLoadingDialog;
import com.valrera.v2.dialog.SingleChoiceDialog;
import com.valrera.v2.r2.view.fragment.BottomMenuFragment;
import com.valrera.v2.utils.SpeedyGridLayoutManager;
import com.valrera.v2.view.LoginActivity;
import com.valrera.v2.view.ValreRaBaseActivity;
import com.valrera.v2.view.ShoppingBagActivity;
import com.valrera.v2.view.adapter.RnProductAdapter;

import app.filter.SelectedChipAdapter;
import app.dto.CountResult;
import app.dto.ItemListResponse;
import app.model.SortChoice;
import app.model2.CategoryInfo;
import app.model2.ProductInfo;
import app.model2.SimpleCategory;
import app.network2.ApiClient;
import app.util.ActivityIntents;
import app.util.AppHelper;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.DeviceUtils;
import app.util.FilterUtils;
import app.util.MenuCache;
import app.util.ProductParser;
import app.util.SessionManager;
import app.util.TabManager;

import com.bumptech.glide.request.RequestOptions;

import app.chip.FilterChip;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import ui.GridSpacingDecoration;

import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

public class ProductListActivity extends ValreRaBaseActivity {
    @BindView(R.id.sub_ly)
    ConstraintLayout subTabLayout;
    @BindView(R.id.sub_nav)
    TabLayout tabLayout;
    @BindView(R.id.product_history_rv)
    RecyclerView historyRecycler;
    @BindView(R.id.discountLayout)
    ConstraintLayout discountLayout;
    @BindView(R.id.discountCoach)
    TextView discountCoach;
    @BindView(R.id.filterLayout)
    ConstraintLayout filterLayout;
    @BindView(R.id.filterRecycler)
    RecyclerView filterRecycler;
    @BindView(R.id.product_mdkeyword_ly)
    ConstraintLayout mdKeywordLayout;
    @BindView(R.id.product_mdkeyword_rv)
    RecyclerView mdKeywordRecycler;
    @BindView(R.id.brand_banner)
    ImageView brandBanner;
    @BindView(R.id.product_brand_like)
    LinearLayout brandLikeLayout;
    @BindView(R.id.brandLike)
    ImageView brandLikeImage;
    @BindView(R.id.product_swipe_refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.product_container)
    RecyclerView productRecycler;
    @BindView(R.id.productOrderLayout)
    LinearLayout productOrderLayout;
    @BindView(R.id.productOrderValue)
    TextView productOrderName;
    @BindView(R.id.product_history_ly)
    ConstraintLayout historyLayout;
    @BindView(R.id.navigator_top)
    ImageView navigatorTop;
    @BindView(R.id.navigator_count)
    TextView navigatorCount;
    @BindView(R.id.navigator_my_size)
    TextView navigatorMySize;
    @BindView(R.id.product_total_count)
    TextView totalCount;
    @BindView(R.id.badgeView)
    ConstraintLayout badgeLayout;
    @BindView(R.id.badgeValue)
    TextView badgeCount;
    @BindView(R.id.product_category_name)
    TextView headerTitle;
    @BindView(R.id.tvDetailKeyword)
    EditText inputKeyword;
    @BindView(R.id.navigationMenuLayout)
    ConstraintLayout bottomMenuLayout;
    @BindView(R.id.product_appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.chat_bot_layout)
    ConstraintLayout chatBotLayout;

    private HistoryAdapter historyAdapter;

    private SpeedyGridLayoutManager gridLayoutManager;
    /**
     * Package visibility lets ProductEventHandler and WishResultCallback read items from the grid
     * and update single cells.
     */
    RnProductAdapter productAdapter;
    private SelectedChipAdapter filterAdapter;
    private KeywordAdapter keywordAdapter;
    /**
     * Started when a request begins (through the callbacks' onCancel hooks) and cancelled on every
     * result or failure path.
     */
    private ValreRaLoadingDialog.LoadingController loadingDialog;

    /**
     * Taken from the bottom menu's CoordinatorLayout params in onCreate; it stays null if that
     * cast fails, and each call on it sits inside a try block.
     */
    private HideBottomViewOnScrollBehavior bottomMenuBehavior;
    private int screenWidth;
    /**
     * categories holds the breadcrumb path from cate_depth, sorted by count; subCategories holds
     * the tab entries with an "all" entry first. Both are created in onCreate and refilled by
     * bindHistory and bindSubTabs.
     */
    private List<CategoryInfo> categories, subCategories;
    /**
     * Selected filter chips keyed by chip type, such as keyword, basic, price, color and brand.
     * Keyword chips are told apart by group: filterSearchedKeyword is the search this screen was
     * opened for, and filterInnerKeyword is the text typed into the in-list search box.
     */
    private LinkedHashMap<String, List<FilterChip>> filterMap = new LinkedHashMap<>();
    private List<SortChoice> sortOptions = new ArrayList<>();
    /**
     * Decides only when the back-to-top button appears: 10 on phones and 20 on tablets, set in
     * onCreate.
     */
    private int pageSize;
    private int totalItems;
    /**
     * 1-based page number sent as the page parameter. reloadProducts resets it to 1,
     * scrollListener raises it, and a failed next-page load lowers it again.
     */
    private int page;
    private boolean isViewMove = false;
    /**
     * Value read from etc_data_info.prev_data in each response and sent back as prev_data with the
     * next page; it is emptied whenever the list restarts at page 1.
     */
    private String prevData = "";
    /**
     * filterQuery is the JSON form of filterMap sent as fi. brandFilter holds brand codes joined
     * with "^" and is sent as brand.
     */
    private String filterQuery = "", brandFilter = "";
    String requestUrl;
    private String title;
    private String searchKeyword;
    private boolean isMuMode;
    /**
     * Paging guard. It is set before a next-page request, cleared when a page of exactly 40 items
     * arrives, and cleared when a next-page load fails.
     */
    private boolean isLoadingMore;
    private boolean isBrandPage = false;
    private boolean isFavorite = false;
    private String memberGradeLink = "";
    private String sortKey, brandName = "";
    /**
     * Header sections (breadcrumbs, tabs, brand keywords and banner) are bound only from the first
     * response, after which this flag stays false.
     */
    private boolean isFirstLoad = true;

    /**
     * Returns the value of the first "keyword" chip of the given group, or "" if the group is empty
     * or there is no match.
     */
    private String findKeywordValue(String type) {
        // A null or empty type returns "" at once. Only the keyword list is searched, e.g. type
        // "filterSearchedKeyword" finds the chip that onCreate seeded from search_keyword.
        if (!TextUtils.isEmpty(type) && filterMap.containsKey("keyword")) {
            List<FilterChip> chipList = filterMap.get("keyword");

            int index = -1;
            for (int i = 0; i < chipList.size(); i++) {
                if (chipList.get(i).getGroup().equals(type)) {
                    index = i;
                    break;
                }
            }

            if (index >= 0) {
                return chipList.get(index).getCode();
            }
        }

        return "";
    }


    /**
     * Appends the current query state to requestUrl and hands the finished URL to success
     * synchronously, before this method returns. For a base of "/products/list" on page 2 with
     * sort POINT and nothing else set, the result is
     * "/products/list?&sort=POINT&fi=&platform=android&foldable=&list_ban=…&prev_data=…&page=2".
     */
    private void buildRequestUrl(@NonNull Consumer<String> success) {
        String searchValue = String.valueOf(inputKeyword.getText());
        if(TextUtils.isEmpty(searchValue)) searchValue = "";
        String modelName = Build.MODEL;
        String modelFold = "";
        // foldable is sent as Y only when the device model string starts with this prefix;
        // otherwise it is sent empty.
        if(modelName.startsWith("SM-F9")) modelFold = "Y";

        String startsUrl = requestUrl;
        // A "?" is added only when the base URL has none, so every parameter below can begin with
        // "&", e.g. "/list" becomes "/list?&fi=...".
        if(requestUrl.indexOf("?") < 0) startsUrl += "?";

        StringBuilder stringBuilder = new StringBuilder(startsUrl);

        if(!searchValue.isEmpty()) stringBuilder.append("&detail_search_keyword=").append(Uri.encode(searchValue));
        if(!TextUtils.isEmpty(sortKey)) stringBuilder.append("&sort=").append(sortKey);
        // fi is always sent, empty when no filter is set. filterQuery is appended as it stands,
        // without further encoding.
        stringBuilder.append("&fi=").append(filterQuery);
        // brand comes from brandFilter only when the base URL does not already contain "brand=".
        // The joined codes are form-encoded as UTF-8; if encoding throws, the raw value is sent
        // instead.
        if(!TextUtils.isEmpty(brandFilter) && !requestUrl.contains("brand=")) {
            String encodeUrl = brandFilter;
            try {
                encodeUrl = URLEncoder.encode(encodeUrl, "UTF-8");
            } catch (Exception e) {
                AppLog.warn(e.getMessage());
            }
            stringBuilder.append("&brand=").append(encodeUrl);
        }
        stringBuilder.append("&platform=").append("android")
                .append("&foldable=").append(modelFold)
                .append("&list_ban=").append(ProductParser.buildOnStateJson(ValreRaApplication.showIntro))
                .append("&prev_data=").append(prevData)
                .append("&page=").append(page);

        success.accept(stringBuilder.toString());

    }

    /**
     * Compares two categories by their numeric count, ascending, e.g. "3" against "12" gives -1.
     * If either count fails to parse, the pair compares as equal.
     */
    private static int compareByCount(CategoryInfo o1, CategoryInfo o2) {
        try {
            int count1 = Integer.parseInt(o1.getCount());
            int count2 = Integer.parseInt(o2.getCount());
            if (count1 > count2) return 1;
            else if (count1 < count2) return -1;
        } catch (Exception e) {
        }
        return 0;
    }


    /**
     * Returns the index in sortOptions whose sort value equals sort, or -1. A null sort value
     * inside an option throws, which is caught and also ends in -1.
     */
    private int findSortIndex(String sort) {
        try {
            for (int i = 0; i < sortOptions.size(); ++i) {
                if (sortOptions.get(i).getSort().equals(sort))
                    return i;
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Maps a sort key to its display title. The result is "" when the key is empty, when the
     * options have not loaded yet, or when nothing matches.
     */
    private String findSortLabel(String sort) {
        if (TextUtils.isEmpty(sort))
            return "";

        for (SortChoice s : sortOptions) {
            if (sort.equals(s.getSort())) {
                return s.getSortTitle();
            }
        }

        return "";
    }

    private RnProductAdapter.OnProductActionListener productItemListener = new ProductEventHandler(this);

    /**
     * defaultCart is the selection count from onSelected, or 0 from goToShoppingBag, and is sent
     * as an int extra. Request code 10100 makes onActivityResult refresh the cart count when the
     * bag closes.
     */
    private void openShoppingBag(int defaultCart) {
        Intent intent = new Intent(context, ShoppingBagActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("sSupportTitle", getString(R.string.shoppingBagTitle));
        intent.putExtra("sSupportRequestUrl", defaultCart);
        startActivityForResult(intent, 10100);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    /**
     * Clearing the grid's selection refreshes the cart badge from the server; a selection opens
     * the shopping bag with the selected count.
     */
    private RnProductAdapter.OnSelectionListener productEventListener = new RnProductAdapter.OnSelectionListener() {
        @Override
        public void onSelectionCleared() {
            loadCartCount();
        }

        @Override
        public void onSelected(int count) {
            openShoppingBag(count);
        }
    };

    /**
     * Handles back-to-top and the position counter, slides the bottom menu back in when scrolling
     * stops, and starts next-page loads near the end of the grid.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // When scrolling stops, the counter hides and the bottom menu slides back up unless
            // the last visible position is among the final 3 items on a tablet or the final item
            // on a phone. With 100 items on a phone, last visible 98 slides the menu up and 99
            // leaves it alone.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                setNavigatorCountVisibility(View.GONE);
                try {
                    int lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
                    int totalItemCount = recyclerView.getAdapter().getItemCount();
                    if (DeviceUtils.isTablet(context)) {
                        totalItemCount -= 3;
                        if (lastVisiblePosition < totalItemCount) {
                            bottomMenuBehavior.slideUp(bottomMenuLayout);
                        }
                    } else {
                        totalItemCount -= 1;
                        if (lastVisiblePosition < totalItemCount) {
                            bottomMenuBehavior.slideUp(bottomMenuLayout);
                        }
                    }
                } catch (Exception e) {
                    AppLog.warn(e.getMessage());
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy != 0) {
                int lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
                // The threshold is the last visible position -1 while the first item is still
                // visible, otherwise +1. For example, first 0 and last 5 give 4; first 12 and last 21 give 22.
                int visibleThreshold = gridLayoutManager.findFirstVisibleItemPosition() < 1 ? lastVisiblePosition - 1 : lastVisiblePosition + 1;

                // Paging only happens when the whole result has more than 40 items and no load is
                // running. On a phone with 80 items loaded, 6 children and a threshold of 22, the
                // count is 28 and 52 items remain, so nothing loads. At a threshold of 36 the
                // count is 42 and 38 remain, which is below 40, so the next page is requested.
                // Tablets use 32 instead of 40.
                if (dy > 0) { //check for scroll down
                    int visibleProductCount = gridLayoutManager.getChildCount();
                    int totalProductCount = gridLayoutManager.getItemCount();
                    int gap = 40;
                    visibleProductCount += visibleThreshold;

                    if (DeviceUtils.isTablet(context)) {
                        if ((totalProductCount - visibleProductCount) < 32 && totalItems > 40 && !isLoadingMore) {
                            // The flag is set before the request so that further scroll events
                            // cannot ask for the same page again while it is loading.
                            isLoadingMore = true;
                            page++;
                            requestProductList();
                        }
                    } else {
                        if (totalItems > 40 && (totalProductCount - visibleProductCount) < (gap) && !isLoadingMore) {
                            isLoadingMore = true;
                            page++;
                            requestProductList();
                        }
                    }
                }

                // Any vertical movement shows the counter, capped at totalItems. Back-to-top
                // appears only once the threshold passes pageSize, e.g. a threshold of 11 on a
                // phone, where pageSize is 10.
                setNavigatorCountVisibility(View.VISIBLE);
                updateNavigatorCount(visibleThreshold);
                if (visibleThreshold > pageSize) {
                    setNavigatorTopVisibility(View.VISIBLE);
                } else {
                    setNavigatorTopVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Sends one prepared URL with productCallback as the receiver. Each page-1 request flips
     * ValreRaApplication.showIntro; the URL being sent already carries the value from before the
     * flip, so the flip only shows in the next page-1 request.
     */
    private void loadProductList(String url) {
        if (page == 1) {
            ValreRaApplication.showIntro = !ValreRaApplication.showIntro;
        }

        try {
            ApiClient.getInstance(context)
                    .getRepository()
                    .request(url, productCallback);

        } catch (Exception e) {
            AppLog.reportError(e);
            // If the request cannot be sent, only the loading dialog is cancelled; page and
            // isLoadingMore keep whatever values they had.
            loadingDialog.cancel();
        }
    }

    /**
     * Receives every product page. It updates counts, the sort label and header sections, appends
     * the parsed items, and then re-enables grid scrolling.
     */
    private final ApiClient.ResultCallback productCallback = new ApiClient.ResultCallback() {
        @Override
        public void onCancel() {
            // The loading dialog is started only for page 1, so next-page loads happen without it.
            if (page == 1) {
                loadingDialog.start();
            }
        }

        @Override
        public void onFailure(int err) {
            // A failed next-page load undoes the page++ from scrollListener and clears
            // isLoadingMore, so scrolling can request that same page again.
            if (isLoadingMore && page > 1) {
                page--;
                isLoadingMore = false;
            }
            try {
                // Below API 26, scrolling is re-enabled after 500 ms and only if it is currently
                // off; from API 26 on, it is re-enabled at once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    if (!gridLayoutManager.isScrollEnabled()) {
                        new Handler().postDelayed(()->{
                            gridLayoutManager.setScrollEnabled(true);
                        }, 500);
                    }
                } else {
                    gridLayoutManager.setScrollEnabled(true);
                }
            } catch (Exception e) {
                AppLog.reportError(e);
            }

            try {
                loadingDialog.cancel();
            } catch (Exception e) {
            }
        }

        @Override
        public void onResult(Object response) {
            try {
                // A missing request object or adult_chk field makes the getJSONObject or getInt
                // calls throw. That jumps straight to the catch at the end, so no items are added,
                // but the dialog cancel and scroll re-enable after it still run.
                JSONObject jsonData = new JSONObject(String.valueOf(response));
                // A missing total_count gives 0.
                totalItems = jsonData.optInt("total_count");
                updateTotalCount();
                JSONObject jsonRequest = jsonData.getJSONObject("request");
                isMuMode = CommonUtils.isYes(jsonRequest.optString("mu"));
                int adultLevel = jsonRequest.getInt("adult_chk");
                String sort = jsonRequest.optString("sort");
                // The title is empty until onStart has loaded sortOptions; the row is shown either
                // way.
                String sortTitle = findSortLabel(sort);
                productOrderName.setText(sortTitle);
                productOrderLayout.setVisibility(View.VISIBLE);

                // Header sections are bound only for page 1 of the first load. isFirstLoad is
                // cleared in finally, so later reloads after sort, filter or login changes keep
                // the first header, even if this block threw part way.
                if (page == 1 && isFirstLoad) {
                    try {
                        // The server's sort becomes sortKey, so onSortChoice preselects it and
                        // later requests send it back.
                        if (!TextUtils.isEmpty(sort)) sortKey = sort;

                        JSONObject cateCronData = jsonData.optJSONObject("cate_cron_data");
                        // Without cate_cron_data, both the breadcrumb row and the sub-category
                        // tabs are hidden.
                        if (cateCronData == null) {
                            historyLayout.setVisibility(View.GONE);
                            subTabLayout.setVisibility(View.GONE);
                        } else {
                            bindHistory(cateCronData.optJSONArray("cate_depth"));
                            bindSubTabs(cateCronData.optJSONArray("cate_menu_data"));
                        }
                        // The keyword row and the brand banner start hidden and are shown again
                        // only when brand_cate_info supplies data for them.
                        mdKeywordLayout.setVisibility(View.GONE);
                        brandBanner.setVisibility(View.GONE);
                        JSONObject brandCateInfo = jsonData.optJSONObject("brand_cate_info");
                        if (brandCateInfo != null) {
                            brandName = brandCateInfo.optString("brand");
                            JSONArray mdKeywords = brandCateInfo.optJSONArray("md_brand_list");
                            if (mdKeywords != null && mdKeywords.length() > 0) {
                                List<SimpleCategory> arrKeywords = new ArrayList<>();
                                for (int i = 0; i < mdKeywords.length(); i++) {
                                    SimpleCategory md = new SimpleCategory(mdKeywords.getJSONObject(i));
                                    // Keywords without a URL are dropped. The row appears only
                                    // outside mu mode and only when at least one keyword is left.
                                    if (!TextUtils.isEmpty(md.getUrl())) {
                                        arrKeywords.add(md);
                                    }
                                }
                                if(!isMuMode) {
                                    if (arrKeywords.size() > 0) {
                                        mdKeywordLayout.setVisibility(View.VISIBLE);

                                        keywordAdapter.setKeywords(arrKeywords);
                                    }
                                }
                            }

                            String brandBannerUrl = brandCateInfo.optString("brand_list_img");
                            if(!TextUtils.isEmpty(brandBannerUrl)) {
                                brandBanner.setVisibility(View.VISIBLE);
                                RequestOptions requestOptions = new RequestOptions();
                                // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the bitmap
                                // arrives at its full size and is scaled by hand below.
                                requestOptions.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
                                requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                                // The disk cache is keyed on the image URL through this signature.
                                requestOptions.signature(new ObjectKey(brandBannerUrl));
                                // "https:" is put in front of the stored image path, and the
                                // request carries UrlConfig.appVersion as its User-Agent header.
                                GlideUrl glideUrl = new GlideUrl("https:"+brandBannerUrl, new LazyHeaders.Builder().addHeader("User-Agent", UrlConfig.appVersion).build());
                                Glide.with(context).asBitmap()
                                        .load(glideUrl)
                                        .apply(requestOptions)
                                        .into(new CustomTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap loadedImage, @Nullable Transition<? super Bitmap> transition) {
                                                int bannerWidth = screenWidth;
                                                // The height keeps the image's aspect ratio at the
                                                // full screen width. A 750×300 image on a
                                                // 1080-pixel-wide screen gives 1080×432 by integer
                                                // division.
                                                int bannerHeight = (screenWidth * loadedImage.getHeight()) / loadedImage.getWidth();
                                                try {
                                                    Bitmap bitmap = Bitmap.createScaledBitmap(loadedImage, bannerWidth, bannerHeight, true);
                                                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                                    brandBanner.getLayoutParams().width = bannerWidth;
                                                    brandBanner.getLayoutParams().height = bannerHeight;
                                                    brandBanner.setImageDrawable(drawable);
                                                } catch (Exception e) {
                                                    brandBanner.getLayoutParams().width = bannerWidth;
                                                    brandBanner.getLayoutParams().height = bannerHeight;
                                                    Glide.with(context).load(glideUrl).centerCrop()
                                                            .apply(requestOptions)
                                                            .into(brandBanner);
                                                }
                                            }

                                            @Override
                                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                                // 플레이스 홀드 표시 필요 없음.
                                            }
                                        });
                                String linkUrl = brandCateInfo.optString("brand_list_img_link");
                                if (!TextUtils.isEmpty(linkUrl)) {
                                    // The banner becomes clickable only when brand_list_img_link
                                    // is non-empty.
                                    brandBanner.setOnClickListener(v -> openEvent(linkUrl, v));
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppLog.reportError(e);
                    } finally {
                        isFirstLoad = false;
                    }
                }

                // md_recom_count defaults to 0 when missing and is passed to the parser with
                // adultLevel.
                int adultCount = 0;
                try {
                    adultCount = jsonData.optInt("md_recom_count");
                } catch (Exception e) {
                    adultCount = 0;
                }

                try {
                    JSONObject etcDataInfo = jsonData.optJSONObject("etc_data_info");
                    if(etcDataInfo != null) {
                        // prev_data is kept only when etc_data_info exists; otherwise the previous
                        // value stays.
                        prevData = etcDataInfo.optString("prev_data", "");
                    }
                } catch (Exception e) {
                    AppLog.warn(e.getMessage());
                }

                try {
                    // view_move Y makes the end of this method tap the first child of the grid.
                    String move = jsonData.optString("view_move", "N");
                    isViewMove = CommonUtils.isYes(move);
                } catch (Exception e) {
                    AppLog.warn(e.getMessage());
                }

                String currencyInfo = "";
                // The currency amount stays "" when currency_info_app is missing.
                JSONObject currencyInfoApp = jsonData.optJSONObject("currency_info_app");
                if(currencyInfoApp != null) {
                    currencyInfo = currencyInfoApp.optString("amount");
                }

                try {
                    // brand_page decides whether the brand-like control shows at all, and favorite
                    // decides its icon.
                    isBrandPage = CommonUtils.isYes(jsonData.optString("brand_page"));
                    isFavorite = CommonUtils.isYes(jsonData.optString("favorite"));
                    updateBrandLike();
                } catch (Exception e) {
                    AppLog.warn(e.getMessage());
                }

                JSONArray jsonList = jsonData.optJSONArray("list_data");
                List<ProductInfo> list = ProductParser.parseProductList(context, jsonList, adultLevel, adultCount, currencyInfo);
                // Exactly 40 items clears isLoadingMore so scrolling can fetch another page. A
                // shorter page leaves the flag as it was, so after a short page reached by
                // scrolling no further pages are requested.
                if (list.size() == 40) {
                    isLoadingMore = false;
                }
                updateMySize();

                memberGradeLink = jsonData.optString("member_grade_banner_link");
                String memberGradeImg = jsonData.optString("member_grade_banner_img");
                // Without a banner image, the HTML in member_grade_banner_text fills the discount
                // strip, tinted by an optional color string. An unparsable color throws and skips
                // the rest of this parse. With an image, the image is loaded into brandBanner
                // instead.
                if (memberGradeImg.isEmpty()) {
                    // 할인 품목
                    String memberGradeText = jsonData.optString("member_grade_banner_text");
                    if(!TextUtils.isEmpty(memberGradeText)) {
                        String memberGradeColor = jsonData.optString("member_grade_banner_background_color");
                        if (!TextUtils.isEmpty(memberGradeColor))
                            discountLayout.setBackgroundColor(Color.parseColor(memberGradeColor));
                        discountLayout.setVisibility(View.VISIBLE);
                        discountCoach.setText(Html.fromHtml(memberGradeText));
                    }
                } else {
                    if(!TextUtils.isEmpty(memberGradeImg)) {
                        brandBanner.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .load(memberGradeImg)
                                .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_info_placeholder))
                                .into(brandBanner);
                    }
                }

                // An empty page clears the adapter only when the total is also 0; otherwise the
                // items already shown stay. Both branches return early, so the scroll re-enable
                // and the view_move tap below are skipped.
                if (list.size() < 1 && totalItems == 0) {
                    productAdapter.clear();
                    try {
                        loadingDialog.cancel();
                    } catch (Exception e) {
                    }
                    return;
                } else if (list.size() < 1) {
                    try {
                        loadingDialog.cancel();
                    } catch (Exception e) {
                    }
                    return;
                } else {
                    productAdapter.addItems(list);
                    // Best-rank markers are shown only when the response's sort is POINT.
                    productAdapter.setBestRankEnabled("POINT".equals(sort));
                }
            } catch (Exception e) {
                AppLog.reportError(e);
            }

            try {
                loadingDialog.cancel();
            } catch (Exception e) {
            }

            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    if (!gridLayoutManager.isScrollEnabled()) {
                        new Handler().postDelayed(()->{
                            gridLayoutManager.setScrollEnabled(true);
                        }, 500);
                    }
                } else {
                    gridLayoutManager.setScrollEnabled(true);
                }
            } catch (Exception e) {
                AppLog.reportError(e);
            }

            // The click is posted so it runs after the new items have been laid out and the first
            // child view exists.
            if(isViewMove) {
                try {
                    productRecycler.post(() -> {
                        productRecycler.getChildAt(0).performClick();
                    });
                } catch (Exception e) {
                    AppLog.reportError(e);
                }
            }

        }
    };


    /**
     * Breadcrumb taps from HistoryAdapter go to openCategory.
     */
    private ProductListActivity.CategoryClickListener categoryClickListener = category -> openCategory(category);

    /**
     * "&list_brand_chk=Y" is appended as it stands, so the keyword's URL must already have a query
     * string.
     */
    private void openBrand(SimpleCategory simpleCategory) {
        try {
            Intent intent = ActivityIntents.productListBuilder(context)
                    .setUrl(simpleCategory.getUrl() + "&list_brand_chk=Y")
                    .setTitle(simpleCategory.getName())
                    .build();
            startActivity(intent);
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    private ProductListActivity.BrandClickListener brandClickListener = brand -> openBrand(brand);

    /**
     * Handles a breadcrumb tap. It fetches the categories at the tapped level and shows them in a
     * single-choice dialog, and choosing one opens it as a new list. Taps on entries whose count
     * is missing or below 1 are ignored.
     */
    private void openCategory(CategoryInfo category) {
        int itemCount;
        try {
            itemCount = Integer.parseInt(category.getCount());
        } catch (Exception e) {
            return;
        }
        if (itemCount < 1)
            return;

        String requestUrl = "";
        // Without a search-category URL, the request is built from the breadcrumb entry just
        // before the tapped one in the sorted categories list. Tapping index 2 uses entry 1's
        // query; tapping index 0 gives -1, and nothing happens.
        if (TextUtils.isEmpty(category.getSearchCateUrl())) {
            int selected = -1;
            for (int i = 0; i < categories.size(); ++i) {
                if (categories.get(i).getCateCode().equals(category.getCateCode())) {
                    selected = i - 1;
                    break;
                }
            }

            if (selected >= 0) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(UrlConfig.baseUrl).append("/products/ajax/ajax_product");
                stringBuilder.append("?prog_mode=cate_list&");
                if ("NEW".equals(categories.get(selected).getTitle())) {
                    stringBuilder.append("item_type=NEW");
                } else {
                    try {
                        // The parent's cate URL query is appended after "prog_mode=cate_list&"; if
                        // it cannot be read, only that warning is logged and the URL ends with
                        // "&".
                        String query = Uri.parse(UrlConfig.baseUrl + categories.get(selected).getCateUrl()).getQuery();
                        stringBuilder.append(query);
                    } catch (Exception e) {
                        AppLog.warn(e.getMessage());
                    }
                }
                requestUrl = stringBuilder.toString();
            }
        } else {
            requestUrl = UrlConfig.baseUrl + category.getSearchCateUrl();
        }

        // An empty URL here means no parent entry was found, so no request is made.
        if (TextUtils.isEmpty(requestUrl)) return;

        try {
            ApiClient.getInstance(context).getRepository().request(requestUrl, new ApiClient.ResultCallback() {
                @Override
                public void onCancel() {
                    loadingDialog.start();
                }

                @Override
                public void onFailure(int err) {
                    loadingDialog.cancel();
                }

                @Override
                public void onResult(Object response) {
                    try {
                        JSONObject jsonData = new JSONObject(String.valueOf(response));
                        jsonData = jsonData.optJSONObject("data");
                        // The reply must hold data.cate_menu_data; otherwise the method returns
                        // early and the finally block still cancels the dialog.
                        if (jsonData == null) return;

                        JSONArray menuList = jsonData.optJSONArray("cate_menu_data");
                        if (menuList == null || menuList.length() < 1) return;

                        List<SingleChoiceDialog.ChoiceItem> listItem = new ArrayList<>();
                        List<CategoryInfo> categories = new ArrayList<>();
                        for (int i = 0; i < menuList.length(); ++i) {
                            CategoryInfo item = new CategoryInfo(menuList.optJSONObject(i));
                            categories.add(item);
                            listItem.add(new SingleChoiceDialog.ChoiceItem(item.getTitle(), item));
                        }
                        try {
                            // The dialog preselects the entry whose code matches the tapped
                            // category, or the first entry when there is no match or no code.
                            int selected = 0;
                            if (!TextUtils.isEmpty(category.getCateCode())) {
                                for (int i = 0; i < categories.size(); ++i) {
                                    if (category.getCateCode().equals(categories.get(i).getCateCode())) {
                                        selected = i;
                                        break;
                                    }
                                }
                            }

                            Dialog dialog = SingleChoiceDialog.newBuilder(context).setItems(listItem).setSelectedIndex(selected).setListener(choiceItem -> {
                                if (choiceItem == null || !(choiceItem.getValue() instanceof CategoryInfo))
                                    return;

                                CategoryInfo item = CategoryInfo.class.cast(choiceItem.getValue());
                                // On brand lists the brand name, not the category title, becomes
                                // the new screen's title.
                                String title = TextUtils.isEmpty(brandName) ? item.getTitle() : brandName;

                                Intent intent = ActivityIntents.productListBuilder(context)
                                        .setUrl(item.getCateUrl())
                                        .setTitle(title)
                                        .build();
                                startActivity(intent);
                                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                            }).build();
                            // The dialog is shown only while this activity is not finishing.
                            if (!isFinishing())
                                dialog.show();
                        } catch (Exception e) {
                            AppLog.warnAndReport(e.getMessage());
                        }
                    } catch (Exception e) {
                        AppLog.reportError(e);
                        return;
                    } finally {
                        // Runs on every path, including the early returns above, so the dialog
                        // started in onCancel is always closed.
                        loadingDialog.cancel();
                    }
                }
            });
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    /**
     * Rebuilds the sub-category tabs with an "all" entry at index 0. An empty or missing array
     * hides the tab row. Adding the first tab selects it, and the listener in onCreate ignores
     * position 0, so rebuilding never starts navigation.
     */
    private void bindSubTabs(JSONArray subTabs) {
        if (subTabs == null || subTabs.length() < 1) {
            subTabLayout.setVisibility(View.GONE);
            return;
        }

        if (subTabLayout.getVisibility() != View.VISIBLE) {
            subTabLayout.setVisibility(View.VISIBLE);
        }

        try {
            subCategories.clear();
            CategoryInfo allCategory = new CategoryInfo();
            allCategory.setTitle(getString(R.string.subMenuAll));
            subCategories.add(allCategory);
            for (int i = 0; i < subTabs.length(); ++i) {
                subCategories.add(new CategoryInfo(subTabs.optJSONObject(i)));
            }

            tabLayout.removeAllTabs();
            for (CategoryInfo item : subCategories) {
                tabLayout.addTab(tabLayout.newTab().setText(item.getTitle()).setTag(item));
            }
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    // 카테고리 ( 히스토리 ) 바인딩
    private void bindHistory(JSONArray array) {
        // The row is hidden when the array is missing or has fewer than 2 entries; on brand lists
        // (key_type=Brand) a single entry is still shown.
        boolean isBrandKey = requestUrl.contains("key_type=Brand");
        if (array == null || (array.length() < 2 && !isBrandKey)) {
            historyLayout.setVisibility(View.GONE);
            return;
        }

        if (historyLayout.getVisibility() != View.VISIBLE) {
            historyLayout.setVisibility(View.VISIBLE);
        }
        try {
            String menuNew = getString(R.string.menuNew);
            String menuBest = getString(R.string.menuBest);
            String menu2n1 = getString(R.string.menu2n1);
            String menu1n1 = getString(R.string.menu1n1);
            String menuMember = getString(R.string.menuMember);

            categories.clear();
            for (int i = 0; i < array.length(); ++i) {
                // 상위 메뉴가 특정 메뉴를 포함하고 있는지 별도확인한다.
                boolean isSubCategory = false;
                // Entry i gets isSubCategory true when any earlier entry's upper-cased title
                // equals one of the five menu strings. If entry 0 matches, entries 1 and later get
                // true while entry 0 gets false.
                for (int j = 0; j < categories.size(); j++) {
                    if (menuNew.equals(categories.get(j).getTitle().toUpperCase()) || menuBest.equals(categories.get(j).getTitle().toUpperCase()) || menu2n1.equals(categories.get(j).getTitle().toUpperCase()) || menu1n1.equals(categories.get(j).getTitle().toUpperCase()) || menuMember.equals(categories.get(j).getTitle().toUpperCase())) {
                        isSubCategory = true;
                        break;
                    }
                }

                categories.add(new CategoryInfo(array.optJSONObject(i), isSubCategory));
            }

            // Sorts ascending by count with a stable sort, so equal counts keep the server's
            // order. The row then scrolls to its last entry.
            Collections.sort(categories, (o1, o2) -> compareByCount(o1, o2));
            historyAdapter.setCategories(categories);
            historyRecycler.scrollToPosition(categories.size() - 1);
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    /**
     * Runs only on brand lists that have a filterSearchedKeyword chip. If the reply's data.success
     * is true, data.data as Y/N becomes isFavorite and the like icon is redrawn.
     */
    public void loadBrandStatus() {
        String brandName = findKeywordValue("filterSearchedKeyword");

        if (requestUrl.contains("key_type=Brand")
                && !TextUtils.isEmpty(brandName)) {
            ApiClient.getInstance(context)
                    .getRepository()
                    .loadBrandLike(brandName, new ApiClient.ResultCallback() {
                        @Override
                        public void onCancel() {
                            loadingDialog.start();
                        }

                        @Override
                        public void onFailure(int err) {
                            loadingDialog.cancel();
                        }

                        @Override
                        public void onResult(Object response) {
                            try {
                                AppLog.debug(response);
                                JSONObject jsonObject = new JSONObject(String.valueOf(response));
                                jsonObject = jsonObject.optJSONObject("data");
                                boolean success = jsonObject.optBoolean("success", false);
                                if (success) {
                                    isFavorite = CommonUtils.isYes(jsonObject.optString("data"));
                                    updateBrandLike();
                                }
                            } catch (Exception e) {
                                AppLog.reportError(e);
                            } finally {
                                loadingDialog.cancel();
                            }
                        }
                    });
        }

    }

    /**
     * Only a CountResult with result SUCCESS is stored, in ValreRaApplication.launchCount, and
     * redrawn in the badge; any other reply leaves the badge as it was. The loading dialog is
     * cancelled in both cases.
     */
    public void loadCartCount() {
        try {
            ApiClient.getInstance(context)
                    .getRepository()
                    .fetchCartCount(new ApiClient.ResultCallback() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onFailure(int err) {
                            loadingDialog.cancel();
                        }

                        @Override
                        public void onResult(Object response) {
                            if (response instanceof CountResult) {
                                CountResult countResult = CountResult.class.cast(response);
                                if ("SUCCESS".equals(countResult.getResult())) {
                                    ValreRaApplication.launchCount = countResult.getCount();
                                    updateBadge();
                                }
                            }

                            loadingDialog.cancel();
                        }
                    });
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    /**
     * Replaces filterMap with the Gson-decoded JSON returned by the filter screen, rebuilds the
     * chip row, brandFilter and filterQuery from it, and reloads from page 1. Malformed JSON is
     * only logged, and then nothing is reloaded.
     */
    public void restoreFilter(String jsonFilter) {
        try {
            filterLayout.setVisibility(View.VISIBLE);
            filterMap = new Gson().fromJson(jsonFilter, new TypeToken<LinkedHashMap<String, List<FilterChip>>>() {}.getType());
            filterAdapter.setChips(FilterUtils.flattenKeywords(filterMap));
            brandFilter = "";
            if (filterMap.containsKey("brand")) {
                StringBuilder stringBuilder = new StringBuilder();
                for (FilterChip chip : filterMap.get("brand")) {
                    stringBuilder.append(chip.getCode()).append("^");
                }
                // Brand codes are joined with "^" and the trailing separator cut off, e.g. codes A
                // and B give "A^B". An empty brand list makes substring(0, -1) throw, which ends
                // in the warning below without a reload.
                brandFilter = stringBuilder.substring(0, stringBuilder.length() - 1);
            }

            LinkedHashMap<String, List<FilterChip>> queryMap = new LinkedHashMap<>();
            queryMap.putAll(filterMap);
            // Keyword chips are left out of fi. When no brand chip produced a brandFilter, this
            // list's own brandName is used in its place.
            if(filterMap.containsKey("keyword")) {
                queryMap.remove("keyword");
                if(TextUtils.isEmpty(brandFilter)) {
                    brandFilter = brandName;
                }
            }
            filterQuery = FilterUtils.toJson(queryMap);
            reloadProducts();

        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * Restarts the list: page 1, empty prevData, empty adapter, then a new request. isLoadingMore
     * is not touched here and keeps its value until a full page arrives.
     */
    public void reloadProducts() {
        try {
            page = 1;
            prevData = "";
            productAdapter.clear();
            requestProductList();
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    /**
     * Resets filter state and the search box without reloading; callers such as onFilterClear
     * reload afterwards. The filter row is hidden even if clearing throws.
     */
    public void clearFilters() {
        try {
            filterMap.clear();
            filterQuery = "";
            brandFilter = "";
            if (!TextUtils.isEmpty(inputKeyword.getText())) inputKeyword.setText("");
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        } finally {
            filterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the screens this list starts. 101 (login) reloads on RESULT_OK. 10100 (shopping bag)
     * refreshes the cart count. 10402 (liked brands) redraws the like icon when bPageRefresh is
     * set. 10502 (filter screen) applies the returned filter. Other codes only reach the
     * superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK) {
                    reloadProducts();
                }
                break;
            case 10100:
                loadCartCount();
                break;
            case 10402:
                if (data != null && data.getBooleanExtra("bPageRefresh", false)) {
                    // The icon is redrawn from the isFavorite value this screen already holds.
                    updateBrandLike();
                }
                break;
            case 10502:
                // 브랜드 필터에서 설정한 값을 적용하기 위해 현재검색값을 전달하여 리턴한다.
                if(data != null) {
                    // An empty saved filter goes through onFilterClear, which asks for
                    // confirmation instead of clearing when a searched-keyword chip exists. Any
                    // other value is applied through restoreFilter.
                    String filterJson = data.getStringExtra("sSavedFilter");
                    if(TextUtils.isEmpty(filterJson)) {
                        onFilterClear();
                    } else {
                        restoreFilter(filterJson);
                    }
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        // The reverse slide is played here so that every way of closing this screen uses it.
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_r2_product_list);
        // context must be set before the loading dialog, adapters and other helpers below are
        // created.
        context = this;
        ButterKnife.bind(this);
        loadingDialog = ValreRaLoadingDialog.builder(context).build();

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        categories = new ArrayList<>();
        subCategories = new ArrayList<>();

        // The starting intent must carry sSupportRequestUrl; Uri.parse throws on null. The parsed
        // parameters seed the starting filter chips.
        requestUrl = getIntent().getStringExtra("sSupportRequestUrl");
        Uri requestUri = Uri.parse(requestUrl);
        Map<String, String> requestMap = CommonUtils.uriToMap(requestUri);
        // A search_keyword parameter becomes a filterSearchedKeyword chip, which findKeywordValue
        // and the remove-keyword confirmation later rely on.
        if (requestMap.containsKey("search_keyword")) {
            searchKeyword = requestMap.get("search_keyword");

            filterMap.put("keyword", new ArrayList<>());
            FilterChip keyword = new FilterChip();
            keyword.setType("keyword");
            keyword.setGroup("filterSearchedKeyword");
            keyword.setCode(searchKeyword);
            keyword.setName(searchKeyword);
            filterMap.get("keyword").add(keyword);
        }

        // A brand parameter becomes the searched-keyword chip when there is no search keyword, and
        // a brand-type chip otherwise. brandFilter keeps the value, and requestUrl is rebuilt on
        // UrlConfig.productListUrl with every other parameter, so buildRequestUrl adds brand back
        // from brandFilter.
        if (requestMap.containsKey("brand")) {
            brandFilter = requestMap.get("brand");

            FilterChip brand = new FilterChip();
            if(TextUtils.isEmpty(searchKeyword)) {
                filterMap.put("keyword", new ArrayList<>());
                brand.setType("keyword");
                brand.setGroup("filterSearchedKeyword");
                brand.setCode(brandFilter);
                brand.setName(brandFilter);
                filterMap.get("keyword").add(brand);
            } else {
                filterMap.put("brand", new ArrayList<>());
                brand.setType("brand");
                brand.setCode(brandFilter);
                brand.setName(brandFilter);
                filterMap.get("brand").add(brand);
            }

            try {
                Uri.Builder builder = Uri.parse(UrlConfig.productListUrl).buildUpon();
                for (String key : requestMap.keySet()) {
                    if ("brand".equals(key)) {
                        continue;
                    }
                    builder.appendQueryParameter(key, requestMap.get(key));
                }
                requestUrl = builder.toString();
            } catch (Exception e) {
                AppLog.reportError(e);
            }
        }

        // The title falls back to the search keyword, then to "".
        title = getIntent().getStringExtra("sSupportTitle");
        if (TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(searchKeyword)) {
                title = searchKeyword;
            } else {
                title = "";
            }
        }
        headerTitle.setText(title);


        // Phones get 2 columns and a pageSize of 10, tablets 4 and 20; pageSize only decides when
        // back-to-top appears.
        pageSize = 10;
        int columns = 2;
        if (DeviceUtils.isTablet(context)) {
            pageSize = 20;
            columns = 4;
        }

        historyAdapter = new HistoryAdapter(context);
        historyAdapter.setCategoryClickListener(categoryClickListener);
        historyRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        historyRecycler.setAdapter(historyAdapter);

        keywordAdapter = new KeywordAdapter(context);
        keywordAdapter.setBrandClickListener(brandClickListener);
        mdKeywordRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        mdKeywordRecycler.setAdapter(keywordAdapter);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any tab other than 0 opens its category as a new list, adding key_type=Brand
                // when this is a brand list and the tab's URL lacks it. Tab 0 is then reselected,
                // so this screen keeps showing "all" and a later tap on the same tab fires again.
                int position = tab.getPosition();
                // 0 : 전체보기 예외처리
                if (position > 0) {
                    Object item = tabLayout.getTabAt(position).getTag();
                    if (item instanceof CategoryInfo) {
                        CategoryInfo info = (CategoryInfo) item;
                        if (!TextUtils.isEmpty(info.getCateUrl())) {
                            // On brand lists the brand name is used as the new list's title.
                            String title = TextUtils.isEmpty(brandName) ? info.getTitle() : brandName;
                            String url = info.getCateUrl();
                            if(requestUrl.contains("key_type=Brand") && !info.getCateUrl().contains("key_type=Brand")) {
                                url += "&key_type=Brand";
                            }
                            AppLog.debug(url);
                            Intent intent = ActivityIntents.productListBuilder(context)
                                    .setClearTop(false)
                                    .setUrl(url)
                                    .setTitle(title)
                                    .build();
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                        }
                    }
                    tabLayout.getTabAt(0).select();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });


        filterAdapter = new SelectedChipAdapter(context, new ArrayList<>());
        filterAdapter.setListener(filterListener);
        filterRecycler.setAdapter(filterAdapter);

        // Change animations are turned off for the chip list only; the product grid keeps its
        // default animator.
        RecyclerView.ItemAnimator animator = filterRecycler.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        filterLayout.setVisibility(View.GONE);
        // Chips seeded from the starting URL are shown right away; otherwise the row stays hidden.
        if (!FilterUtils.isAllEmpty(filterMap)) {
            filterLayout.setVisibility(View.VISIBLE);
            filterAdapter.setChips(FilterUtils.flattenKeywords(filterMap));
        }

        // Only the keyboard's search action runs a search; other actions are left to the default
        // handling.
        inputKeyword.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onSearchKeyword();
                return true;
            }

            return false;
        });

        gridLayoutManager = new SpeedyGridLayoutManager(context, columns, RecyclerView.VERTICAL, false);
        productAdapter = new RnProductAdapter(context, new ArrayList<>());
        productAdapter.setProductActionListener(productItemListener);
        productAdapter.setSelectionListener(productEventListener);
        productRecycler.addOnScrollListener(scrollListener);
        productRecycler.setLayoutManager(gridLayoutManager);
        productRecycler.setAdapter(productAdapter);
        // Posted to the view's queue, so the measured width is read after layout rather than
        // during onCreate.
        productRecycler.post(() -> {
            updateProductWidth();
        });

        // 리사이클러뷰 여백 설정
        // 1.0f -> px 변경
        int itemSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        int edgeSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics());
        // Each cell gets 1 dp on its left and top and 0 on its right, e.g. 3 px on a screen whose
        // density is 3.0.
        productRecycler.addItemDecoration(GridSpacingDecoration.builder().setLeftSpacing(itemSpacing).setTopSpacing(itemSpacing).setRightSpacing(edgeSpacing).build());

        // Pull-to-refresh only stops the spinner and does not reload the list.
        refreshLayout.setOnRefreshListener(() -> stopRefresh());

        try {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bottomMenuLayout.getLayoutParams();
            // If the layout params or behavior are not of the expected type, the exception is
            // swallowed and bottomMenuBehavior stays null.
            bottomMenuBehavior = (HideBottomViewOnScrollBehavior) params.getBehavior();
        } catch (Exception e) {
        }

        historyLayout.setVisibility(View.GONE);
        mdKeywordLayout.setVisibility(View.GONE);
        chatBotLayout.setVisibility(View.GONE);

        setNavigatorCountVisibility(View.GONE);
        setNavigatorTopVisibility(View.GONE);
        updateMySize();

        // First load: page 1 with whatever filters were seeded above.
        reloadProducts();
    }

    public interface CategoryClickListener {
        void onCategoryClick(CategoryInfo category);
    }

    public interface BrandClickListener {
        void onBrandClick(SimpleCategory brand);
    }

    /**
     * Horizontal breadcrumb row. Taps go to the listener, which is openCategory.
     */
    private class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
        private List<CategoryInfo> categories = new ArrayList<>();
        private ProductListActivity.CategoryClickListener listener;
        private Context context;

        public HistoryAdapter(Context context) {
            this.context = context;
        }

        /**
         * Copies the given list into the adapter's own list, so later changes to the activity's
         * categories appear only after another call.
         */
        public void setCategories(List<CategoryInfo> list) {
            categories.clear();
            categories.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull ProductListActivity.HistoryAdapter.HistoryViewHolder holder, int position) {
            holder.bind(categories.get(position));
        }

        @NonNull
        @Override
        public ProductListActivity.HistoryAdapter.HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HistoryViewHolder(parent);
        }

        public void setCategoryClickListener(ProductListActivity.CategoryClickListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        private class HistoryViewHolder extends RecyclerView.ViewHolder {

            ImageView arrowRight;
            TextView title;
            ImageView itemIconDrop;

            public HistoryViewHolder(@NonNull ViewGroup parent) {
                super(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_v2_history_title, parent, false));

                arrowRight = itemView.findViewById(R.id.item_arrow_right);
                title = itemView.findViewById(R.id.item_value);
                itemIconDrop = itemView.findViewById(R.id.item_icon_drop);

                itemView.setOnClickListener(v -> onItemClick(v));
            }

            /**
             * Passes the category at the holder's current adapter position, so the one now shown
             * there is used even after a rebind.
             */
            private void onItemClick(View view) {
                if (listener != null) {
                    listener.onCategoryClick(categories.get(getAdapterPosition()));
                }
            }

            /**
             * The arrow and drop icons show only when the count parses to more than 0, matching
             * openCategory, which ignores taps on entries whose count is missing or below 1.
             */
            public void bind(CategoryInfo category) {
                arrowRight.setVisibility(View.GONE);
                itemIconDrop.setVisibility(View.GONE);
                try {
                    if (Integer.parseInt(category.getCount()) > 0) {
                        arrowRight.setVisibility(View.VISIBLE);
                        itemIconDrop.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
                title.setText(category.getTitle());

            }
        }
    }

    /**
     * Horizontal row of brand keywords from md_brand_list; taps go to openBrand through the
     * listener.
     */
    private class KeywordAdapter extends RecyclerView.Adapter<KeywordAdapter.KeywordViewHolder> {
        private List<SimpleCategory> keywords = new ArrayList<>();
        private Context context;
        private ProductListActivity.BrandClickListener listener;

        public KeywordAdapter(Context context) {
            this.context = context;
        }

        /**
         * Copies the given list, replacing the old entries.
         */
        public void setKeywords(List<SimpleCategory> list) {
            keywords.clear();
            keywords.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull ProductListActivity.KeywordAdapter.KeywordViewHolder holder, int position) {
            holder.bind(keywords.get(position));
        }

        @NonNull
        @Override
        public ProductListActivity.KeywordAdapter.KeywordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new KeywordViewHolder(parent);
        }

        public void setBrandClickListener(ProductListActivity.BrandClickListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return keywords.size();
        }

        private class KeywordViewHolder extends RecyclerView.ViewHolder {

            TextView keyword;
            ImageView symbol;


            public KeywordViewHolder(@NonNull ViewGroup parent) {
                super(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_v2_keyword, parent, false));

                keyword = itemView.findViewById(R.id.item_keyword_value);
                symbol = itemView.findViewById(R.id.item_keyword_symbol);
            }

            private void onItemClick(SimpleCategory simpleCategory, View view) {
                if (listener != null) {
                    listener.onBrandClick(simpleCategory);
                }
            }

            public void bind(SimpleCategory item) {
                keyword.setText(item.getName());

                // Text and symbol always use the same fixed grey, whatever the item.
                keyword.setTextColor(Color.parseColor("#888888"));
                symbol.setImageTintList(ColorStateList.valueOf(Color.parseColor("#888888")));
                // The click listener is set on every bind, so a recycled view opens the item it
                // currently shows.
                itemView.setOnClickListener(v -> onItemClick(item, v));
            }
        }
    }

    /**
     * Reads ValreRaApplication.launchCount. A value of 0 or less hides the badge, and values above
     * 99 show "99+", e.g. 120 displays as 99+.
     */
    private void updateBadge() {
        badgeLayout.setVisibility(View.GONE);
        if (ValreRaApplication.launchCount > 0) {
            badgeLayout.setVisibility(View.VISIBLE);

            String badgeText = String.valueOf(ValreRaApplication.launchCount);
            if (ValreRaApplication.launchCount > 99) badgeText = "99+";
            badgeCount.setText(badgeText);
        }
    }

    /**
     * Receives chip edits from the filter row. onRemove edits filterMap only, onRefresh rebuilds
     * the query and reloads, and onAllRemoved behaves like the clear button.
     */
    private SelectedChipAdapter.ChipActionListener filterListener = new SelectedChipAdapter.ChipActionListener() {
        @Override
        public void onRemove(FilterChip chip) {
            // Removing the searched-keyword chip does not edit filterMap; it asks for confirmation
            // and, on OK, leaves this screen.
            if(!TextUtils.isEmpty(chip.getGroup()) && "filterSearchedKeyword".equals(chip.getGroup())) {
                confirmRemoveKeyword();
                return;
            }

            int index = -1;
            // The chip is looked up in filterMap under its type; the matching rules differ by type
            // as noted below.
            List<FilterChip> chipList = filterMap.get(chip.getType());
            // "basic" chips match on group and code; other groups match on code only.
            if ("basic".equals(chip.getType())) {
                for (int i = 0; i < chipList.size(); i++) {
                    if (chip.getGroup().equals(chipList.get(i).getGroup()) && chip.getCode().equals(chipList.get(i).getCode())) {
                        index = i;
                        break;
                    }
                }
            } else {
                for (int i = 0; i < chipList.size(); i++) {
                    if (chip.getCode().equals(chipList.get(i).getCode())) {
                        index = i;
                        break;
                    }
                }
            }

            // Removing the in-list search chip also empties the search box, because
            // buildRequestUrl sends that box's text as detail_search_keyword.
            if (index >= 0) {
                if("filterInnerKeyword".equals(filterMap.get(chip.getType()).get(index).getGroup())) {
                    inputKeyword.setText("");
                }

                filterMap.get(chip.getType()).remove(index);
            }

            // The chip leaves the adapter even when no match was found in filterMap. No reload
            // happens here.
            filterAdapter.removeChip(chip);
        }

        // Recomputes brandFilter and filterQuery from filterMap, like restoreFilter, and reloads.
        // An emptied brand list is removed first, so the join below never runs on an empty list.
        @Override
        public void onRefresh() {
            brandFilter = "";
            if(filterMap.containsKey("brand")) {
                if(filterMap.get("brand").size() < 1) {
                    filterMap.remove("brand");
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (FilterChip chip : filterMap.get("brand")) {
                        stringBuilder.append(chip.getCode()).append("^");
                    }
                    brandFilter = stringBuilder.substring(0, stringBuilder.length() - 1);
                }
            }

            LinkedHashMap<String, List<FilterChip>> queryMap = new LinkedHashMap<>();
            queryMap.putAll(filterMap);

            if(filterMap.containsKey("keyword")) {
                queryMap.remove("keyword");
                if(TextUtils.isEmpty(brandFilter)) {
                    brandFilter = brandName;
                }
            }

            filterQuery = FilterUtils.toJson(queryMap);
            reloadProducts();
        }

        @Override
        public void onAllRemoved() {
            onFilterClear();
        }
    };

    private void openEvent(String link, View view) {
        if(link.contains("/event/landing?land_no")) {
            AppHelper.loadUrlInWebView(context, UrlConfig.baseUrl + link, uri -> {
            });
        } else {
            try {
                Uri.parse(UrlConfig.baseUrl + link);
            } catch (Exception e) {
            }
        }
    }

    /**
     * OK leaves the screen through onBackPressed; Cancel only writes a debug log. Failures to
     * build or show the dialog are only logged.
     */
    private void confirmRemoveKeyword() {
        try {
            OKAlertDialog.builder(context)
                    .setTitle(getString(R.string.informationTitle))
                    .setMessage(getString(R.string.mainKeywordRemove))
                    .setPositiveButton(getString(R.string.confirm), () -> goBack())
                    .setNegativeButton(getString(R.string.cancel), () -> logCancel())
                    .build()
                    .show();
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    private void goBack() {
        onBackPressed();
    }

    private static void logCancel() {
        AppLog.debug("cancel");
    }

    /**
     * Replaces any filterInnerKeyword chip with the search box's text. A non-empty search also
     * drops the basic, price, color and brand chips. The chip row, filterQuery and brandFilter are
     * then rebuilt and the list reloads from page 1. Unlike restoreFilter and onRefresh,
     * filterQuery here is built from the whole map, keyword chips included.
     */
    @OnClick
    void onSearchKeyword() {
        String searchKeyword = String.valueOf(inputKeyword.getText());
        if(filterMap.containsKey("keyword")) {
            List<FilterChip> chipList = null;
            chipList = filterMap.get("keyword");

            int index = -1;
            for (int i = 0; i < chipList.size(); i++) {
                if("filterInnerKeyword".equals(chipList.get(i).getGroup())) {
                    index = i;
                    break;
                }
            }

            if (index >= 0) {
                filterMap.get("keyword").remove(index);
            }
        } else {
            // Makes sure the keyword list exists, so the add below has a list to go into.
            filterMap.put("keyword", new ArrayList<>());
        }

        if(!TextUtils.isEmpty(searchKeyword)) {
            // Basic 을 제거하여야 함
            if(filterMap.containsKey("basic")) {
                filterMap.remove("basic");
            }
            if(filterMap.containsKey("price")) {
                filterMap.remove("price");
            }
            if(filterMap.containsKey("color")) {
                filterMap.remove("color");
            }
            if(filterMap.containsKey("brand")) {
                brandFilter = "";
                filterMap.remove("brand");
            }
            FilterChip chip = new FilterChip();
            chip.setType("keyword");
            chip.setGroup("filterInnerKeyword");
            chip.setCode(searchKeyword);
            chip.setName(searchKeyword);
            filterMap.get("keyword").add(chip);
        }

        filterLayout.setVisibility(View.GONE);
        if (!FilterUtils.isAllEmpty(filterMap)) {
            filterLayout.setVisibility(View.VISIBLE);
            filterAdapter.setChips(FilterUtils.flattenKeywords(filterMap));
        }

        filterQuery = FilterUtils.toJson(filterMap);
        // After a non-empty search the brand list was removed above, so brandFilter ends empty.
        // With empty text, any existing brand chips are joined again.
        brandFilter = "";
        if(filterMap.containsKey("brand")) {
            StringBuilder stringBuilder = new StringBuilder();
            for (FilterChip chip : filterMap.get("brand")) {
                stringBuilder.append(chip.getCode()).append("^");
            }
            brandFilter = stringBuilder.substring(0, stringBuilder.length() - 1);
        }

        reloadProducts();
    }

    private void updateProductWidth() {
        productAdapter.setImageWidth(productRecycler.getMeasuredWidth());
    }

    /**
     * Hides the keyboard and clears the search box's focus before the request. buildRequestUrl
     * calls back at once, so the URL is built and sent within this call.
     */
    public synchronized void requestProductList() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputKeyword.getWindowToken(), 0);
        inputKeyword.clearFocus();

        buildRequestUrl(requestUrl -> {
            loadProductList(requestUrl);
        });
    }

    @OnClick
    void onBack() {
        onBackPressed();
    }

    /**
     * If a filterSearchedKeyword chip exists, nothing is cleared and the user is asked whether to
     * leave instead. Otherwise all filters and the search box are reset and the list reloads from
     * page 1.
     */
    @OnClick
    void onFilterClear() {
        // 필터에서 초기화가 눌렸을 경우 키워드 키워드 제거 대상
        try {
            if(filterMap.containsKey("keyword")) {
                List<FilterChip> chipList = null;
                chipList = filterMap.get("keyword");

                int index = -1;
                for (int i = 0; i < chipList.size(); i++) {
                    if ("filterSearchedKeyword".equals(chipList.get(i).getGroup())) {
                        index = i;
                        break;
                    }
                }

                if (index >= 0) {
                    confirmRemoveKeyword();
                    return;
                }
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }

        clearFilters();
        reloadProducts();
    }

    @OnClick
    void onFilterSearch() {
        // 키보드 닫아야함.
        try {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputKeyword.getWindowToken(), 0);
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }

        try {
            // Gives the filter screen the current query plus search_keyword and
            // detail_search_keyword taken from the keyword chips, and all of filterMap as JSON.
            // Its result returns under 10502 to restoreFilter or onFilterClear.
            Intent intent = new Intent(context, FilterActivity.class);
            Uri requestUri = Uri.parse(requestUrl);
            if(filterMap.containsKey("keyword")) {
                List<FilterChip> chipList = null;
                chipList = filterMap.get("keyword");
                for (int i = 0; i < chipList.size(); i++) {
                    if("filterSearchedKeyword".equals(chipList.get(i).getGroup())) {
                        requestUri = requestUri.buildUpon().appendQueryParameter("search_keyword", chipList.get(i).getCode()).build();
                    } else if("filterInnerKeyword".equals(chipList.get(i).getGroup())) {
                        requestUri = requestUri.buildUpon().appendQueryParameter("detail_search_keyword", chipList.get(i).getCode()).build();
                    }
                }
            }
            intent.putExtra("sFilterQuery", requestUri.getQuery());
            intent.putExtra("sSavedFilter", new Gson().toJson(filterMap));
            // sFilterSingleBrand is set only on brand lists whose brandFilter holds exactly one
            // code, e.g. "A" but not "A^B".
            if(!TextUtils.isEmpty(brandFilter) && brandFilter.split("\\^").length == 1 && requestUrl.contains("key_type=Brand")) {
                intent.putExtra("sFilterSingleBrand", true);
            }
            startActivityForResult(intent, 10502);
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * Expands the app bar, slides the bottom menu back in and jumps the grid to position 0. A
     * failure to show the menu does not stop the scroll.
     */
    @OnClick
    void onNavigatorTop() {
        try {
            setNavigatorTopVisibility(View.GONE);
            appBarLayout.setExpanded(true);
            try {
                bottomMenuBehavior.slideUp(bottomMenuLayout);
            } catch (Exception e) {
                AppLog.warn(e.getMessage());
            }

            if(productRecycler != null) {
                productRecycler.scrollToPosition(0);
            }
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    private void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @OnClick
    void goToShoppingBag() {
        openShoppingBag(0);
    }

    /**
     * Does nothing on the grade-sale and birthday-sale lists themselves. With no
     * member_grade_banner_link from the last response, it opens the cached menu entry keyed
     * gradeSale, if there is one. With a link, it opens that link under the birthday title.
     */
    @OnClick
    void goDiscount() {
        if (requestUrl.contains("item_type=GRADEDATESALE") || requestUrl.contains("item_type=BIRTHDAYSALE")) {
            return;
        }

        if (TextUtils.isEmpty(memberGradeLink)) {
            MenuCache.GnbMenuItem menu = null;

            List<MenuCache.GnbMenuItem> menus = MenuCache.getInstance().getGnbMenus();
            for (MenuCache.GnbMenuItem item : menus) {
                if (item.key.equals("gradeSale")) {
                    menu = item;
                    break;
                }
            }

            if (menu != null) {
                Intent intent = ActivityIntents.productListBuilder(context)
                        .setUrl(menu.url)
                        .setTitle(menu.subTitle)
                        .build();
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }
        } else {
            Intent intent = ActivityIntents.productListBuilder(context)
                    .setUrl(memberGradeLink)
                    .setTitle(getString(R.string.birthdayTitle))
                    .build();
            startActivity(intent);
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        }
    }

    /**
     * Marks no bottom tab as current, refreshes the bottom menu icons and redraws the cart badge
     * from the stored count. A missing or differently typed fragment is reported without stopping
     * the badge update.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TabManager.getInstance().setCurrentTab(TabManager.Tab.none);
        try {
            BottomMenuFragment fragment = (BottomMenuFragment) getSupportFragmentManager().findFragmentById(R.id.bottom_menu_nav);
            fragment.refreshMenuIcons();
        } catch (Exception e) {
            AppLog.reportError(e);
        }

        updateBadge();
    }

    @Override
    protected void onSessionCleared() {
    }

    /**
     * After a login change: a selected member with a label has basic chips dropped from filterMap
     * and the chip row before reloading. No selected member reloads as is. A selected member
     * without a label only gets the size label refreshed.
     */
    public void refreshOnLogin() {
        updateMySize();

        if(ValreRaApplication.currentMember.isSelected() && !TextUtils.isEmpty(ValreRaApplication.currentMember.getLabel())) {
            try {
                loadingDialog.start();
            } catch (Exception e) {
                AppLog.warn(e.getMessage());
            }
            try {
                if (filterMap.size() > 0 && filterMap.containsKey("basic")) {
                    for (FilterChip chip : filterMap.get("basic")) {
                        filterAdapter.removeChip(chip);
                    }

                    filterMap.remove("basic");
                    filterQuery = FilterUtils.toJson(filterMap);
                    // The filter row hides only when no chip types remain at all; an empty list
                    // under some type still keeps it visible.
                    if (filterMap.size() < 1) {
                        filterLayout.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                AppLog.reportError(e);
                loadingDialog.cancel();
            }

            page = 1;
            prevData = "";
            productAdapter.clear();
            loadingDialog.start();
            requestProductList();
        } else if(!ValreRaApplication.currentMember.isSelected()) {
            page = 1;
            prevData = "";
            productAdapter.clear();
            loadingDialog.start();
            requestProductList();
        }
    }

    /**
     * The member's label is HTML rendered in legacy mode and shown only when a member is selected
     * and the label is non-empty; otherwise the view is hidden.
     */
    public void updateMySize() {
        try {
            int visibility = View.GONE;
            if (ValreRaApplication.currentMember != null && ValreRaApplication.currentMember.isSelected() && !TextUtils.isEmpty(ValreRaApplication.currentMember.getLabel())) {
                navigatorMySize.setText(HtmlCompat.fromHtml(ValreRaApplication.currentMember.getLabel(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                visibility = View.VISIBLE;
            }
            navigatorMySize.setVisibility(visibility);
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    /**
     * Shares the base request URL as plain text, with baseUrl in front when it doesn't start with
     * "http". The current search, sort, filters and page are not part of it.
     */
    @OnClick
    public void onShare() {
        String url = requestUrl;
        if (!url.startsWith("http"))
            url = UrlConfig.baseUrl + requestUrl;

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Lists the sort titles in sortOptions order and preselects the current sortKey, or the first
     * entry when there is no match. Before onStart's fetch completes, the list is empty.
     */
    @OnClick
    void onSortChoice() {
        List<String> list = new ArrayList<>();
        for (SortChoice choice : sortOptions) {
            AppLog.debug(choice.getSortTitle());
            list.add(choice.getSortTitle());
        }
        int selected = findSortIndex(sortKey);
        if (selected < 0)
            selected = 0;

        AppHelper.showSingleChoiceDialog(context, list, selected, position -> selectSort(position));
    }

    /**
     * Sort options are fetched only while the list is empty, so a failed fetch is retried on the
     * next start. Results are appended to the existing list.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (sortOptions == null)
            sortOptions = new ArrayList<>();

        if (sortOptions.isEmpty()) {
            try {
                ApiClient.getInstance(context)
                        .getRepository()
                        .loadSortOptions(new ApiClient.ResultCallback() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onFailure(int errCode) {

                            }

                            @Override
                            public void onResult(Object response) {
                                if (response instanceof ItemListResponse) {
                                    ItemListResponse item = ItemListResponse.class.cast(response);
                                    sortOptions.addAll(item.getData());
                                }
                            }
                        });
            } catch (Exception e) {
                AppLog.warnAndReport(e.getMessage());
            }
        }
    }

    /**
     * The position indexes sortOptions directly. Choosing a sort keeps the filters and restarts
     * from page 1.
     */
    private void selectSort(int position) {
        prevData = "";
        SortChoice item = sortOptions.get(position);
        sortKey = item.getSort();
        reloadProducts();
    }

    /**
     * Visibility is set only when it changes, since onScrolled calls this on every scroll step.
     */
    public void setNavigatorCountVisibility(int visibility) {
        if (navigatorCount.getVisibility() != visibility)
            navigatorCount.setVisibility(visibility);
    }

    public void setNavigatorTopVisibility(int visibility) {
        if (navigatorTop.getVisibility() != visibility)
            navigatorTop.setVisibility(visibility);
    }

    /**
     * Caps the index at totalItems and formats both numbers with the default locale's grouping,
     * e.g. 1234 of 5000 shows as "1,234/5,000" in an English locale.
     */
    private void updateNavigatorCount(int itemIndex) {
        int index = itemIndex > totalItems ? totalItems : itemIndex;
        DecimalFormat formatter = new DecimalFormat("###,###");
        String count = String.format("%s/%s", formatter.format(index), formatter.format(totalItems));
        navigatorCount.setText(count);
    }

    /**
     * The total is formatted with grouping and placed into the R.string.formatTotalCount pattern.
     * A bad pattern is only reported.
     */
    private void updateTotalCount() {
        try {
            DecimalFormat formatter = new DecimalFormat("###,###");
            String count = String.format(getString(R.string.formatTotalCount), formatter.format(totalItems));
            SpannableString spannableString = new SpannableString(count);
            totalCount.setText(spannableString);
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    /**
     * Runs a login check first. Guests go to the login screen under 101. Logged-in users toggle
     * the like for the brand in the filterSearchedKeyword chip, sending the opposite of isFavorite
     * as Y/N. A failed check does nothing.
     */
    private void onBrandLikeClick(View view) {
        SessionManager.checkLoginState(context, new SessionManager.LoginStateCallback() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onGuest() {
                try {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("sSupportRequestUrl", UrlConfig.loginUrl);
                    startActivityForResult(intent, 101);
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                } catch (Exception e) {
                    AppLog.warnAndReport(e.getMessage());
                }
            }

            @Override
            public void onLogin() {
                String brandName = findKeywordValue("filterSearchedKeyword");
                if (!TextUtils.isEmpty(brandName)) {
                    boolean favorite = !isFavorite;
                    ApiClient.getInstance(context)
                            .getRepository()
                            .updateBrandLike(brandName, CommonUtils.toYn(favorite), new ApiClient.ResultCallback() {
                                @Override
                                public void onCancel() {
                                    try {
                                        loadingDialog.start();
                                    } catch (Exception e) {
                                        AppLog.warn(e.getMessage());
                                    }
                                }

                                @Override
                                public void onFailure(int err) {
                                    try {
                                        loadingDialog.cancel();
                                    } catch (Exception e) {
                                        AppLog.warn(e);
                                    }
                                }

                                // Opens the liked-brands list under 10402, whose return redraws
                                // the icon when bPageRefresh is set.
                                private void openWishList() {
                                    Intent intent = new Intent(context, WishActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.putExtra("sSupportTitle", getString(R.string.navLikeBrandTitle));
                                    intent.putExtra("sSupportRequestUrl", UrlConfig.brandInterestUrl);
                                    startActivityForResult(intent, 10402);
                                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                                }

                                @Override
                                public void onResult(Object response) {
                                    try {
                                        String data = String.valueOf(response);
                                        if(!TextUtils.isEmpty(data)) {
                                            JSONObject json = new JSONObject(data);
                                            // A FAIL reply with a positive err_code shows its
                                            // message with a button to the liked-brands list. Any
                                            // code other than FAIL flips isFavorite and redraws
                                            // the icon. A FAIL with an err_code of 0 or less
                                            // changes nothing.
                                            if ("FAIL".equals(json.optString("code"))) {
                                                int errCode = json.optInt("err_code", -1);
                                                if (errCode > 0) {
                                                    try {
                                                        String errMsg = json.optString("err_msg");
                                                        HSimpleMessageDialog.builder(context)
                                                                .setMessage(errMsg)
                                                                .setCancel(context.getString(R.string.close), () -> {
                                                                })
                                                                .setConfirm(context.getString(R.string.moveMyFavorite), () -> openWishList())
                                                                .build()
                                                                .show();
                                                    } catch (Exception e) {
                                                        AppLog.reportError(e);
                                                    }
                                                }
                                            } else {
                                                isFavorite = !isFavorite;
                                                updateBrandLike();
                                            }
                                        }
                                    } catch (Exception e) {
                                        AppLog.reportError(e);
                                    } finally {
                                        try {
                                            loadingDialog.cancel();
                                        } catch (Exception e) {
                                            AppLog.warn(e);
                                        }
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * The control is hidden and has no click handling unless the last response marked a brand
     * page. Then it shows the on or off icon from isFavorite and wires taps to onBrandLikeClick.
     */
    public void updateBrandLike() {
        brandLikeLayout.setVisibility(View.GONE);
        brandLikeLayout.setOnClickListener(null);
        if(isBrandPage) {
            brandLikeLayout.setVisibility(View.VISIBLE);
            int resourceId = R.drawable.ic_brand_like_off;
            if(isFavorite) {
                resourceId = R.drawable.ic_brand_like_on;
            }
            brandLikeImage.setImageDrawable(ContextCompat.getDrawable(context, resourceId));
            brandLikeLayout.setOnClickListener(v->onBrandLikeClick(v));
        }
    }
}
