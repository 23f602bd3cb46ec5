/*
 * Shows one product's detail screen and handles the actions taken from it: buy options, cart, wish
 * list, warehouse, sharing and linked pages. onCreate binds the views, adds the section web views
 * and the tabs, and then calls readLaunchIntent. readLaunchIntent reads the product from the
 * intent and starts both the network load and the web-view loads. loadProductInfo parses the
 * response into this activity's fields, and then bindProductViews fills the screen from them.
 * Scrolling and tab selection drive each other, and tabLocked stops them from looping.
 * touchBlocked, set by the gallery and the fourth web view, decides whether the outer scroll view
 * gets touches. onActivityResult refreshes the product, the web views and the cart badge after
 * login, cart, wish and warehouse screens return.
 */
package com.valrera.v2.view;

import app.model.ProductOption;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.NoticeDialog;
import com.valrera.v2.dialog.OKAlertDialog;
import com.valrera.v2.dialog.ValreRaLoadingDialog;
import com.valrera.v2.dialog.OptionDialogToInfo;
import com.valrera.v2.dialog.PhotoReviewDialog;
import com.valrera.v2.dialog.WarehouseOptionDialog;
import com.valrera.v2.dialog.WebHintDialog;
import com.valrera.v2.r2.view.MainActivity;
import com.valrera.v2.r2.view.WishActivity;
import com.valrera.v2.widget.ScrollWebView;
import com.valrera.v2.widget.StickyScrollView;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import app.util.AppWebViewClient;
import app.util.ActivityIntents;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.DeviceUtils;
import app.util.MaterialIconLoader;
import app.util.NoticeManager;
import app.util.PrefsUtils;
import app.util.ProductParser;
import app.util.SessionManager;
import app.util.WebViewManager;

import app.model2.ActionInfo;
import app.model2.BannerList;
import app.model2.ColorVariant;
import app.model2.Counter;
import app.model2.HomeSection;
import app.model2.HomeShortcut;
import app.model2.ProductInfo;

import app.dto.CountResult;
import app.dto.ObjectResponse;
import app.dto.ProductItem;

import app.network2.ApiClient;

import listener.OptionActionListener;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.adapters.ColorPickerAdapter;
import app.adapters.InfoAdapter;
import app.adapters.ProductImageAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

import ui.CustomWebChromeClient;
import ui.SnackbarManager;

/**
 * ButterKnife binds the fields below in onCreate, and onDestroy releases them through unbinder.
 * The other fields are filled by loadProductInfo and read by bindProductViews and the click
 * handlers.
 */
public class RnProductInfoActivity2 extends ValreRaBaseActivity {

    /**
     * bindProductViews loads these three images from the first three nativeItems entries. Each
     * click opens the matching entry's link through openReport.
     */
    @BindView(R.id.reportGif1) ImageView reportGif1;
    @BindView(R.id.reportGif2) ImageView reportGif2;
    @BindView(R.id.reportGif3) ImageView reportGif3;

    /**
     * bindProductViews first styles this button as sold out. It switches it to the buy style only
     * when productStatus is "on" or "size" and buyOptions is not empty.
     */
    @BindView(R.id.botPayBtn)      TextView botPayBtn;
    @BindView(R.id.topBanner)      ImageView topBanner;
    @BindView(R.id.materialIcon)   ImageView materialIcon;
    @BindView(R.id.sharedMessage)  TextView sharedMessage;
    @BindView(R.id.navigatorTop)   ImageView navigatorTop;
    @BindView(R.id.brandName)      TextView brandName;
    @BindView(R.id.brandBanner)    ImageView brandBanner;
    @BindView(R.id.productName)     TextView productName;
    @BindView(R.id.genderTag)       TextView genderTag;
    @BindView(R.id.priceOrigin)     TextView priceOrigin;
    @BindView(R.id.keywordLayout)   LinearLayout keywordLayout;
    @BindView(R.id.keywordView)     FlexboxLayout keywordView;
    @BindView(R.id.keywordLine)     View keywordLine;

    @BindView(R.id.priceOriginLayout)   ConstraintLayout priceOriginLayout;
    @BindView(R.id.priceLayout1)        ConstraintLayout priceLayout1;
    @BindView(R.id.priceValreRaLabel)    TextView priceValreRaLabel;
    @BindView(R.id.priceValreRa)         TextView priceValreRa;
    @BindView(R.id.priceMore1)          ImageView priceMore1;
    @BindView(R.id.changeUnitLayout1)   ConstraintLayout changeUnitLayout1;
    @BindView(R.id.priceUnit1)          TextView priceUnit1;
    @BindView(R.id.priceDcRate1)        TextView priceDcRate1;

    @BindView(R.id.priceLayout2)        ConstraintLayout priceLayout2;
    @BindView(R.id.priceMemberLabel)    TextView priceMemberLabel;
    @BindView(R.id.priceMember)         TextView priceMember;
    @BindView(R.id.priceMore2)          ImageView priceMore2;
    @BindView(R.id.changeUnitLayout2)   ConstraintLayout changeUnitLayout2;
    @BindView(R.id.priceUnit2)          TextView priceUnit2;
    @BindView(R.id.priceDcRate2)        TextView priceDcRate2;

    @BindView(R.id.sizeLayout)        ConstraintLayout sizeLayout;
    @BindView(R.id.availableSize)     TextView availableSize;

    @BindView(R.id.contentWarehouseLayout)     ConstraintLayout contentWarehouseLayout;
    @BindView(R.id.contentWarehouseIcon)       ImageView contentWarehouseIcon;

    @BindView(R.id.sharedLayout)          ConstraintLayout sharedLayout;
    @BindView(R.id.textIndicatorLayout)   LinearLayout textIndicatorLayout;
    @BindView(R.id.textIndicator)         TextView textIndicator;
    /**
     * galleryAdapter pages the getTags image URLs. textIndicator shows the one-based page number
     * over the total, which updateTabIndicator writes on each page change.
     */
    @BindView(R.id.productGallery)        ViewPager2 productGallery;
    @BindView(R.id.galleryIndicator)      ScrollingPagerIndicator galleryIndicator;

    @BindView(R.id.colorLayout)     ConstraintLayout colorLayout;
    @BindView(R.id.colorRecycler)   RecyclerView colorRecycler;

    @BindView(R.id.etcOptionLayout)         LinearLayout etcOptionLayout;
    @BindView(R.id.chatBotLayout)           ConstraintLayout chatBotLayout;
    @BindView(R.id.chatBotClose)            ImageView chatBotClose;
    @BindView(R.id.bannerTopLayout)         ConstraintLayout bannerTopLayout;
    /**
     * onCreate sets tabLayout as this view's sticky header. Its scroll offsets, together with the
     * tops of webLayout and the tab web views, decide which tab is selected.
     */
    @BindView(R.id.scrollView)              StickyScrollView scrollView;
    @BindView(R.id.tabLayout)               TabLayout tabLayout;
    @BindView(R.id.tabInfoLayout)           ConstraintLayout tabInfoLayout;
    @BindView(R.id.mdNoteLayout)            LinearLayout mdNoteLayout;
    @BindView(R.id.mdNoteTitle)             TextView mdNoteTitle;
    @BindView(R.id.mdNoteImageCover)        LinearLayout mdNoteImageCover;
    @BindView(R.id.mdNoteImage)             ImageView mdNoteImage;
    @BindView(R.id.mdNoteContent)           TextView mdNoteContent;
    @BindView(R.id.webLayout)               LinearLayout webLayout;

    @BindView(R.id.imageNoteLayout)          ConstraintLayout imageNoteLayout;
    @BindView(R.id.imageNoteTitle)           TextView imageNoteTitle;
    @BindView(R.id.imageNoteRecycler)        RecyclerView imageNoteRecycler;

    @BindView(R.id.etcRecycler)               RecyclerView etcRecycler;

    @BindView(R.id.botWarehouseLayout)        LinearLayout botWarehouseLayout;
    @BindView(R.id.botWarehouse)              ImageView botWarehouse;

    @BindView(R.id.botWishIcon)             ImageView botWishIcon;
    @BindView(R.id.botWishCount)            TextView botWishCount;

    @BindView(R.id.infoFavCount)            TextView infoFavCount;
    @BindView(R.id.infoFavStatus)           ImageView infoFavStatus;

    /**
     * updateCartBadge shows this badge from ValreRaApplication.launchCount and hides it when that
     * count is zero or less.
     */
    @BindView(R.id.lyBadgeView)             ConstraintLayout lyBadgeView;
    @BindView(R.id.tvBadgeValue)            TextView       tvBadgeValue;

    /**
     * webViewTab1 sits in etcOptionLayout. Tabs 2 to 4 are stacked in webLayout in that order.
     * webViewTab3 exists only when reviewEnabled is true and is null otherwise, which is why
     * scroll and load code checks it before use.
     */
    private ScrollWebView webViewTab1;
    private ScrollWebView webViewTab2;
    private ScrollWebView webViewTab3;
    private ScrollWebView webViewTab4;

    /**
     * Holds only the color_group entries whose color name is not empty. The color section appears
     * only when more than one entry remains.
     */
    private List<ColorVariant> colorGroups;
    /**
     * Passed to the option dialog in onPayment so choices persist between openings. It is cleared
     * after a cart or buy-now submission succeeds.
     */
    private List<Counter> selectedOptions;

    private ProductImageAdapter galleryAdapter;
    private ColorPickerAdapter colorAdapter;
    private Unbinder unbinder;
    /**
     * Rebuilt from prd_buy_option on every successful load. Whether it is empty decides the buy
     * button's style and whether onPayment opens the option dialog.
     */
    private List<ProductOption> buyOptions;

    /**
     * Set only when app_link carries a non-empty buyit_notice, so a later load without one keeps
     * the earlier text. It is handed to the option dialog as its read-me text.
     */
    private String buyItNotice;
    /**
     * Started by onWarehouse and by the load callback's onCancel. Cancelled on load failure, on
     * parse errors, 500 ms after binding, and in onDestroy.
     */
    private ValreRaLoadingDialog.LoadingController loadingDialog;

    /**
     * Built once in readLaunchIntent and shown when a response carries no usable view_data.
     */
    private OKAlertDialog productEmptyDialog = null;

    /**
     * Starts as the JSON passed in the "sSelectedProduct" extra and is replaced by
     * ProductParser.parseProduct on each successful load. Almost every method dereferences it, so
     * the extra must be present.
     */
    private ProductInfo productInfo;
    /**
     * Filled from the content of the last native_info entry, only when that entry has an empty
     * icon URL. The report images read indices 0 to 2 of this list.
     */
    private List<ActionInfo> nativeItems;
    /**
     * Shortcut rows parsed one by one from native_info2 and shown in etcRecycler through
     * InfoAdapter.
     */
    private List<HomeShortcut> etcItems;
    /**
     * The prd_status text from the last load. A case-insensitive "on" or "size", with at least one
     * buy option, enables purchase.
     */
    private String productStatus;
    /**
     * The prd_option_size_temp value, appended as prd_option_size to the size dialog URL in
     * showPriceOrSizeDialog.
     */
    private String optionSizeTemp;
    /**
     * The amount from currency_info_app. It is passed to ProductParser.parseProduct and to the
     * option dialog's price format.
     */
    private String currencyAmount;
    /**
     * Read once in onCreate from the "bProductReview" preference. When true there are four tabs,
     * the review tab is index 2 and the info tab is index 3. When false there are three tabs and
     * the info tab is index 2.
     */
    private boolean reviewEnabled;
    /**
     * One flag shared by togglePrice1 and togglePrice2. Reloads reset it to false because
     * bindProductViews rewrites the default price texts.
     */
    private boolean priceToggled;
    /**
     * True for about 100 ms after selectTab picks a tab in code. During that time the tab listener
     * skips scrollToTab, so a tab chosen because of scrolling does not move the scroll position.
     */
    private boolean tabLocked;
    /**
     * The share link built from PRODUCT_VIEW_URL plus the "no" parameter. It is rebuilt after
     * login, cart and option results.
     */
    private String shareUrl;
    /**
     * Returned by shouldBlockTouch. When true, the outer scroll view's touch listener consumes the
     * events. It is set while the gallery is being dragged or the fourth web view reports
     * direction 103 or 104, and cleared on page selection or direction 106.
     */
    private boolean touchBlocked;
    /**
     * The end_at value of product_grade_price, reformatted to month/day. It is set only when
     * isExpanded is true and the parse succeeds.
     */
    private String gradeEndDate;
    /**
     * Derived from low_stock_flag through CommonUtils.isYes and passed to the option dialog's
     * setShowStock.
     */
    private boolean lowStock;

    /**
     * Comes from the "iSelectedPosition" extra and defaults to -1. A value of zero or more makes
     * onBackPressed return the wish and warehouse state for that position.
     */
    private int selectedPosition;

    /**
     * Base for shareUrl. appendQueryParams adds the "no" parameter to it.
     */
    private static final String PRODUCT_VIEW_URL = UrlConfig.baseUrl + "/products/view";
    private NoticeDialog noticeDialog = null;

    /**
     * One client instance is shared by all four web views. Both overrides only call super, so page
     * handling is whatever AppWebViewClient does.
     */
    private AppWebViewClient webViewClient = new AppWebViewClient(this) {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    };

    /**
     * Sets tabLocked before select() so the OnTabSelectedListener, which fires synchronously, sees
     * the lock and does not call scrollToTab. The unlock runs 100 ms later on the main looper.
     */
    private void selectTab(int position) {
        tabLocked = true;
        tabLayout.getTabAt(position).select();

        // 100ms 이후 잠금 해제
        try {
            new Handler(Looper.getMainLooper()).postDelayed(this::unlockTab, 100);
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * position is zero-based. For example, page 0 of five images shows "1 / 5" and page 4 shows "5
     * / 5".
     */
    private void updateTabIndicator(int position) {
        if (textIndicator != null) {
            textIndicator.setText(String.format("%d / %d", position + 1, productInfo.getTags().size()));
        }
    }

    /**
     * Synchronized on the activity. The getTitleText value must parse as an integer:
     * Integer.parseInt runs before any try block, so a non-numeric value throws out of this method
     * to its caller.
     */
    private synchronized void loadProductInfo() {
        ApiClient api = ApiClient.getInstance(this);

        api.getRepository().getProductInfo(Integer.parseInt(productInfo.getTitleText()), new ApiClient.ResultCallback() {

            @Override
            public void onCancel() {
                loadingDialog.start();
            }

            @Override
            public void onResult(Object response) {
                // Declared outside the try so the empty-product log below can still read it after
                // the try block ends.
                JSONObject viewData = null;
                try {
                    JSONObject root    = new JSONObject(String.valueOf(response));
                    JSONObject currency= root.optJSONObject("currency_info_app");
                    if (currency != null) {
                        currencyAmount = currency.optString("amount");
                    }

                    // Runs only with reviews enabled, because only then is index 2 the review tab.
                    // A list_count of 12 gives the tab title followed by a newline and "(12)". A
                    // missing review_data gives "(0)".
                    if (reviewEnabled) {
                        JSONObject etcData = root.optJSONObject("etc_data");
                        if (etcData != null) {
                            int count = 0;
                            JSONObject reviewData = etcData.optJSONObject("review_data");
                            if (reviewData != null) {
                                count = reviewData.optInt("list_count");
                            }

                            String tab3Title = String.format(getString(R.string.infoTabTitle3) + "\n(%d)", count);
                            tabLayout.getTabAt(2).setText(tab3Title);
                        }
                    }

                    viewData         = root.optJSONObject("view_data");
                    // A missing or empty view_data skips all binding and falls through to the
                    // empty-product dialog below the try block.
                    if (viewData != null && viewData.length() != 0) {
                        // Cleared before refilling so a reload does not stack options from earlier
                        // responses.
                        buyOptions.clear();
                        JSONArray buyOpt = viewData.optJSONArray("prd_buy_option");
                        if (buyOpt != null && buyOpt.length() > 0) {
                            for (int i = 0; i < buyOpt.length(); i++) {
                                String optStr = buyOpt.optString(i);
                                // Each array element is parsed separately with Gson. The
                                // instanceof check keeps only results that really are
                                // ProductOption.
                                Object obj = new Gson().fromJson(optStr, ProductOption.class);
                                if (obj instanceof ProductOption) {
                                    buyOptions.add(ProductOption.class.cast(obj));
                                }
                            }
                        }

                        // The parsed object replaces productInfo. Everything below that sets
                        // fields on productInfo writes to this new object, so earlier values such
                        // as the wish flag come only from this response.
                        productInfo = ProductParser.parseProduct(RnProductInfoActivity2.this, viewData, currencyAmount);
                        productStatus = viewData.optString("prd_status");
                        if (viewData.optJSONObject("app_link") != null && !TextUtils.isEmpty(viewData.getJSONObject("app_link").optString("buyit_notice"))) {
                            buyItNotice   = viewData.getJSONObject("app_link").getString("buyit_notice");
                        }
                        optionSizeTemp = viewData.optString("prd_option_size_temp");
                        // wish_chk equal to "1" becomes the isLoaded flag, which updateWishState
                        // turns into the filled or empty wish icons. Any other value, including a
                        // missing one, means not wished.
                        productInfo.setLoaded("1".equals(viewData.optString("wish_chk")));

                        JSONObject commonInfo = viewData.optJSONObject("common_info");

                        // Cleared even when common_info is absent, so a product without colors
                        // shows no stale colors.
                        colorGroups.clear();
                        if (commonInfo != null) {
                            JSONArray colorGroup = commonInfo.optJSONArray("color_group");
                            if (colorGroup != null) {
                                for (int i = 0; i < colorGroup.length(); i++) {
                                    // Each element has its own try, so one malformed color entry
                                    // is logged and skipped without losing the rest.
                                    try {
                                        ColorVariant cg = new Gson().fromJson(String.valueOf(colorGroup.getJSONObject(i)), ColorVariant.class);
                                        if (!TextUtils.isEmpty(cg.getColorName())) {
                                            colorGroups.add(cg);
                                        }
                                    } catch (Exception e) {
                                        AppLog.warn(e.getMessage());
                                    }
                                }
                            }
                        }

                        try {
                            brandBanner.setVisibility(View.GONE);
                            JSONObject brandInfo = viewData.optJSONObject("prd_brand_info");
                            if (brandInfo != null) {
                                String image = brandInfo.optString("list_img");
                                if (!TextUtils.isEmpty(image)) {
                                    brandBanner.setVisibility(View.VISIBLE);
                                    if (!image.startsWith("http")) {
                                        image = "https:" + image;
                                    }
                                    Glide.with(RnProductInfoActivity2.this)
                                            .load(image)
                                            .dontAnimate()
                                            .into(brandBanner);
                                }
                            }
                        } catch (Exception e) {
                            AppLog.warn(e.getMessage());
                        }

                        // MD's NOTE 영역 데이터 확인
                        try {
                            // md_note goes into the footer and md_note_img into the caption. The
                            // MD's NOTE block in bindProductViews and onMdImageZoom read these two
                            // values back.
                            String mdNote = viewData.optString("md_note");
                            productInfo.setFooter(mdNote);

                            String mdNoteImg = viewData.optString("md_note_img");
                            productInfo.setCaption(mdNoteImg);
                        } catch (Exception e) {
                            AppLog.debug(e.getMessage());
                        }

                        // 로우스탁(low_stock) 영역 데이터 확인
                        try {
                            String lowStockFlag = viewData.optString("low_stock_flag");
                            lowStock  = CommonUtils.isYes(lowStockFlag);
                        } catch (Exception e) {
                            AppLog.debug(e.getMessage());
                        }

                        try {
                            // Only the last element of native_info is read. nativeItems is cleared
                            // only when native_info is present, so a response without it keeps the
                            // earlier items.
                            JSONArray nativeInfo = root.optJSONArray("native_info");
                            if (nativeInfo != null) {
                                nativeItems.clear();
                                String section = String.valueOf(nativeInfo.optJSONObject(nativeInfo.length() - 1));
                                HomeSection sectionInfo = new Gson().fromJson(section, HomeSection.class);
                                // The section's content is taken only when its icon URL is empty.
                                // Otherwise nativeItems stays empty and the report images are not
                                // bound.
                                if (TextUtils.isEmpty(sectionInfo.getIconUrl())) {
                                    nativeItems.addAll(sectionInfo.getContent());
                                }
                            }
                        } catch (Exception e) {
                            AppLog.warn(e.getMessage());
                        }

                        try {
                            // Each native_info2 element is parsed on its own. One that fails is
                            // reported through warnAndReport and skipped.
                            JSONArray native2 = root.optJSONArray("native_info2");
                            if (native2 != null) {
                                etcItems.clear();
                                for (int i = 0; i < native2.length(); i++) {
                                    try {
                                        String info = String.valueOf(native2.optJSONObject(i));
                                        HomeShortcut shortcut = new Gson().fromJson(info, HomeShortcut.class);
                                        etcItems.add(shortcut);
                                    } catch (Exception e) {
                                        AppLog.warnAndReport(e.getMessage());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            AppLog.warn(e.getMessage());
                        }

                        // The grade end date is read only when isExpanded is true. end_at must
                        // match "yyyy-MM-dd HH:mm:ss", and a parse failure is logged and leaves
                        // gradeEndDate as it was.
                        if (productInfo.isExpanded()) {
                            JSONObject priceInfo = viewData.optJSONObject("product_grade_price");
                            if (priceInfo != null) {
                                String endedAt = priceInfo.optString("end_at");
                                if (!TextUtils.isEmpty(endedAt)) {
                                    try {
                                        @SuppressLint("SimpleDateFormat") DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date date = format.parse(endedAt);

                                        gradeEndDate = new SimpleDateFormat("MM/dd").format(date);
                                    } catch (Exception e) {
                                        AppLog.warn(e.getMessage());
                                    }
                                }
                            }
                        }

                        // After binding, the return skips the empty-product dialog below.
                        bindProductViews();
                        return;
                    }
                } catch (Exception e) {
                    // Any exception during parsing cancels the loading dialog and returns without
                    // showing the empty-product dialog.
                    AppLog.warn(e.getMessage());
                    loadingDialog.cancel();
                    return;
                }

                // Reached only when view_data was missing or empty. show() runs before the log
                // message is built, so the dialog still appears if building that message throws,
                // because the catch discards the exception.
                try {
                    if (productEmptyDialog != null) {
                        productEmptyDialog.show();
                        AppLog.warnAndReport("product empty (" + productInfo.getTitleText() + "), result num is "
                                + viewData.isNull("prd_num"));
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(int responseCode) {
                // The loading dialog is cancelled for every failure. The retry alert appears only
                // when the "bNetCheckerInGoodsInfo" preference is set.
                loadingDialog.cancel();

                try {
                    if (PrefsUtils.getBooleanPref(RnProductInfoActivity2.this, "bNetCheckerInGoodsInfo")) {
                        OKAlertDialog.builder(RnProductInfoActivity2.this)
                                .setTitle(getString(R.string.informationTitle))
                                .setMessage(getString(R.string.networkNotConnected))
                                .setPositiveButton(getString(R.string.retry), this::retryLoad)
                                .setNegativeButton(getString(R.string.close), this::finishActivity)
                                .build()
                                .show();
                    }
                } catch (Exception e) {
                    AppLog.warn(e.getMessage());
                }
            }

            // Retry reloads the product and calls loadUrl on every web view again. reloadProduct,
            // by contrast, only reloads the pages already loaded.
            private void retryLoad() {
                loadProductIfIdPresent();
                loadWebViews();
            }

            private void finishActivity() {
                finish();
            }
        });
    }

    /**
     * Appends "&type=tab4" to the base product view URL built in loadWebViews.
     */
    private void loadTab4(String url) {
        webViewTab4.loadUrl(url + "&type=tab4");
    }

    /**
     * Builds one keyword chip that shows "#" plus the text. The margin and padding are dp values
     * converted to pixels and truncated by the int cast: 0.5 dp vertical padding is 1 px at
     * density 2.0 but 0 px at density 1.0.
     */
    private TextView createKeywordView(Context context, String text) {
        TextView tagView = new TextView(context);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT
        );

        int margin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
        params.leftMargin = margin;

        tagView.setLayoutParams(params);
        tagView.setId(View.generateViewId());
        tagView.setGravity(Gravity.CENTER_VERTICAL);
        tagView.setText("#"+text);
        tagView.setTextColor(Color.parseColor("#888888"));
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tagView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_square_keyword));
        tagView.setTypeface(ResourcesCompat.getFont(context, R.font.pretendard_regular));

        int hPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        int vPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0.5f, context.getResources().getDisplayMetrics());
        tagView.setPadding(hPadding, vPadding, hPadding, vPadding);

        return tagView;
    }

    /**
     * Order matters: productInfo must be parsed before the share URL and the loads, because every
     * later line dereferences it. A failed parse is reported, and productInfo keeps its earlier
     * value.
     */
    private void readLaunchIntent(Intent launchIntent) {
        // Selected product
        try {
            String product = launchIntent.getStringExtra("sSelectedProduct");
            if (!TextUtils.isEmpty(product)) {
                productInfo = new Gson().fromJson(product, ProductInfo.class);
            }
        } catch (Exception e) {
            AppLog.reportError(e);
        }

        // Selected Position (wish, warehouse)
        selectedPosition = launchIntent.getIntExtra("iSelectedPosition", -1);

        // The positive button closes the screen and the negative one retries through
        // reloadProduct.
        productEmptyDialog = OKAlertDialog.builder(this)
                .setTitle(getString(R.string.informationTitle))
                .setMessage(getString(R.string.productEmptyInfo))
                .setPositiveButton(getString(R.string.close), this::closeActivity)
                .setNegativeButton(getString(R.string.retry), this::reloadProduct)
                .build();

        // The share link is PRODUCT_VIEW_URL with "no" set to the getTitleText value.
        Map<String, Object> params = new HashMap<>();
        params.put("no", productInfo.getTitleText());
        shareUrl = ProductParser.appendQueryParams(PRODUCT_VIEW_URL, params);

        // The network load is skipped when the product number is empty, but the web views are
        // loaded regardless.
        loadProductIfIdPresent();
        loadWebViews();
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Used by the empty-product dialog's retry button. It reloads the existing pages instead of
     * building new URLs.
     */
    private void reloadProduct() {
        loadProductIfIdPresent();
        reloadWebViews();
    }

    /**
     * Keeps the selected tab in line with the section on screen. Web-view tops are measured from
     * webLayout, so each one is added to webLayout's top, and the tab bar height is subtracted
     * because the sticky header covers that strip. For example, with webLayout top 2000, tab 3 top
     * 1500, tab 4 top 3000 and tab height 100, the thresholds are 1900, 3400 and 4900.
     */
    private void onScrollChanged(View v, int x, int y, int oldX, int oldY) {
        int tabInfoLayoutTop = tabInfoLayout.getTop();
        int webLayoutTop     = webLayout.getTop();
        // Without a review web view, tab 4's top is used instead, so the review threshold equals
        // the info threshold and only the info branch can match.
        int webLayoutTab3Top = webViewTab3 != null ? webViewTab3.getTop() : webViewTab4.getTop();
        int webLayoutTab4Top = webViewTab4.getTop();

        int tabScrollYPosition = tabLayout.getHeight();

        // The back-to-top navigator shows once the scroll passes the top of tabInfoLayout and
        // hides above it.
        if (y >= tabInfoLayoutTop) {
            setNavigatorVisibility(View.VISIBLE);

            // When scrolling down, thresholds are tested from the deepest section upward, so the
            // lowest section passed wins. In the example, y = 5000 selects the info tab even
            // though the smaller thresholds are also passed.
            if (y > oldY) {
                // tab4
                if (y > webLayoutTop + webLayoutTab4Top - tabScrollYPosition) {
                    // The info tab is index 3 when there is a review tab and index 2 when there is
                    // not.
                    int tab = reviewEnabled ? 3 : 2;
                    if (tabLayout.getSelectedTabPosition() != tab) {
                        selectTab(tab);
                    }
                    // tab3
                } else if (y > webLayoutTop + webLayoutTab3Top - tabScrollYPosition && reviewEnabled) {
                    if (tabLayout.getSelectedTabPosition() != 2) {
                        selectTab(2);
                    }
                    // tab2
                } else if (y > webLayoutTop - tabScrollYPosition) {
                    if (tabLayout.getSelectedTabPosition() != 1) {
                        selectTab(1);
                    }
                }
            } else {
                // tab1
                if (y < webLayoutTop - tabScrollYPosition) {
                    // When scrolling up, or when y is unchanged, thresholds are tested from the
                    // top down. In the example, y = 3000 is not below 1900 but is below 3400, so
                    // tab 1 is selected.
                    if (tabLayout.getSelectedTabPosition() != 0) {
                        selectTab(0);
                    }
                    // tab2
                } else if (y < webLayoutTop + webLayoutTab3Top - tabScrollYPosition) {
                    if (tabLayout.getSelectedTabPosition() != 1) {
                        selectTab(1);
                    }
                    // tab3
                } else if (y < webLayoutTop + webLayoutTab4Top - tabScrollYPosition && reviewEnabled) {
                    if (tabLayout.getSelectedTabPosition() != 2) {
                        selectTab(2);
                    }
                }
            }
        } else {
            setNavigatorVisibility(View.GONE);
        }
    }

    /**
     * Builds productAppViewUrl with "?no=" and the product number. Tab 1 gets the plain URL, and
     * tabs 2 and 3 add a type parameter. Tab 4 loads 900 ms later through a post on its own view.
     * Any exception, such as a null productInfo, is ignored.
     */
    private void loadWebViews() {
        try {
            String url = String.format("%s?no=%s", UrlConfig.productAppViewUrl, productInfo.getTitleText());
            webViewTab1.loadUrl(url);
            webViewTab2.loadUrl(url +"&type=tab2");

            if (reviewEnabled) {
                webViewTab3.loadUrl(url + "&type=tab3");
            }
            webViewTab4.postDelayed(() -> loadTab4(url), 900);
        } catch (Exception ignored) {
        }
    }

    /**
     * When the product name is selectable, selection is switched off and restoreTextSelectable
     * turns it back on 500 ms later. A name that is not selectable is left alone. showWebHint and
     * showPriceOrSizeDialog also call this after opening their dialog.
     */
    @OnClick void onClickInfoLayout() {
        try {
            if (productName.isTextSelectable()) {
                productName.setTextIsSelectable(false);
                productName.postDelayed(this::restoreTextSelectable, 500);
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    private void restoreTextSelectable() {
        productName.setTextIsSelectable(true);
    }

    /**
     * Skips the write when the view is null. togglePrice1 and togglePrice2 route their price text
     * through this method.
     */
    private void setTextIfPresent(TextView view, String value) {
        if (view != null) {
            view.setText(value);
        }
    }

    /**
     * Returning true consumes the touch, so the outer scroll view does not scroll while the
     * gallery or the fourth web view is using the gesture.
     */
    private boolean shouldBlockTouch(View v, MotionEvent event) {
        return touchBlocked;
    }

    /**
     * Posted from the end of bindProductViews, so the loading dialog closes 500 ms after binding
     * finishes.
     */
    private void dismissLoading() {
        loadingDialog.cancel();
    }

    /**
     * Click target for InfoAdapter rows. The row's URL opens in the web hint dialog.
     */
    private void onEtcItemClick(String url) {
        showWebHint(url);
    }

    /**
     * Any URL not starting with "https" is treated as a path on UrlConfig.baseUrl, so "/r/1"
     * becomes baseUrl + "/r/1". CLEAR_TOP and SINGLE_TOP reuse an existing ReportActivity instance
     * if one is in the task.
     */
    private void openReport(String title, String requestUrl) {
        if (!requestUrl.startsWith("https")) {
            requestUrl = UrlConfig.baseUrl + requestUrl;
        }

        Intent intent = new Intent(this, ReportActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("sSupportTitle", title);
        intent.putExtra("sSupportRequestUrl", requestUrl);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    /**
     * Reads nativeItems when clicked rather than when bound, so a reload that changes the list
     * changes which link opens.
     */
    private void openReportGif1(View v) {
        openReport(nativeItems.get(0).getLink().getTitle(), nativeItems.get(0).getLink().getUrl());
    }

    private void openReportGif2(View v) {
        openReport(nativeItems.get(1).getLink().getTitle(), nativeItems.get(1).getLink().getUrl());
    }

    private void openReportGif3(View v) {
        openReport(nativeItems.get(2).getLink().getTitle(), nativeItems.get(2).getLink().getUrl());
    }

    /**
     * The index travels as an int extra under "sSupportRequestUrl". Request code 10100 makes
     * onActivityResult refresh the cart count when the bag screen returns.
     */
    private void openShoppingBag(int index) {
        Intent intent = new Intent(this, ShoppingBagActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("sSupportTitle", getString(R.string.shoppingBagTitle));
        intent.putExtra("sSupportRequestUrl", index);
        startActivityForResult(intent, 10100);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    /**
     * ValreRaApplication.launchCount holds the cart count set by fetchCartCount. Zero or below
     * hides the badge. Above 99 it reads "99+": 42 shows "42" and 150 shows "99+".
     */
    private void updateCartBadge() {
        if (lyBadgeView != null) {
            // Hidden before the count check, so a count that drops to zero or below hides a badge
            // shown earlier.
            lyBadgeView.setVisibility(View.GONE);
            if (ValreRaApplication.launchCount > 0) {
                String countText = String.valueOf(ValreRaApplication.launchCount);
                if (ValreRaApplication.launchCount > 99) {
                    countText = "99+";
                }

                lyBadgeView.setVisibility(View.VISIBLE);
                tvBadgeValue.setText(countText);
            }
        }
    }

    /**
     * Fills every product view from productInfo and the parsed fields. The first try only styles
     * the pay button. Everything after sits in one try, so an exception at any step stops the
     * remaining steps, including the posted dismissLoading, and is reported through reportError.
     */
    private void bindProductViews() {
        try {
            botPayBtn.setText(getString(R.string.shoppingSoldOut));
            botPayBtn.setTextColor(Color.parseColor("#eaeaea"));
            botPayBtn.setBackgroundColor(Color.parseColor("#c3c3c3"));

            // The same condition guards onPayment, so the button style and the dialog opening
            // agree.
            if (("on".equalsIgnoreCase(productStatus) || "size".equalsIgnoreCase(productStatus)) && buyOptions.size() > 0) {
                botPayBtn.setText(getString(R.string.shoppingBagBuy));
                botPayBtn.setTextColor(Color.WHITE);
                botPayBtn.setBackgroundColor(Color.BLACK);
            }
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }

        // 상단 배너
        try {
            // isFavorite drives both the top banner and the price label: the scratch label goes
            // with the banner, the ValreRa label otherwise. Devices in the Korean region get the
            // Korean banner image; all others get the English one.
            if (productInfo.isFavorite()) {
                bannerTopLayout.setVisibility(View.VISIBLE);
                int resource;

                if (Locale.KOREA.getCountry().equalsIgnoreCase( DeviceUtils.getCountryCode(this))) {
                    resource = R.drawable.ic_scratch_text_ko;
                } else {
                    resource = R.drawable.ic_scratch_text_en;
                }

                Glide.with(RnProductInfoActivity2.this)
                        .load(resource)
                        .into(topBanner);
                priceValreRaLabel.setText(R.string.scratchPriceLabel);
            } else {
                bannerTopLayout.setVisibility(View.GONE);
                priceValreRaLabel.setText(R.string.valreraPriceLabel);
            }

            // Material icon
            materialIcon.setVisibility(View.GONE);
            // The icon is hidden before the call, so whether it shows afterwards depends only on
            // what setMaterialIcon does.
            MaterialIconLoader.setMaterialIcon(this, materialIcon, productInfo.getName());

            // Shared Layout
            sharedLayout.setVisibility(View.GONE);
            // getLogoUrl values "BM" and "BF" show the share banner with the men's or women's
            // message. Any other value leaves it hidden.
            if ("BM".equals(productInfo.getLogoUrl())) {
                sharedLayout.setVisibility(View.VISIBLE);
                sharedMessage.setText(getString(R.string.shareProductMan));
            } else if ("BF".equals(productInfo.getLogoUrl())) {
                sharedLayout.setVisibility(View.VISIBLE);
                sharedMessage.setText(getString(R.string.shareProductWomen));
            }

            // Gallery indicator
            textIndicatorLayout.setVisibility(View.VISIBLE);
            // Resets the counter to the first image, for example "1 / 8", because the gallery is
            // refilled from getTags right after.
            updateTabIndicator(0);
            
            // Gallery
            galleryAdapter.setUrls(productInfo.getTags());

            // Brand name
            brandName.setText(productInfo.getPromoText());

            // Product name
            String shopTypePrefix = productInfo.getShopType();
            // A non-empty shop type is followed by three spaces. Shop type "A", heading "B" and
            // mall name "C" give "A   BC". An empty shop type adds nothing, giving "BC".
            if (!TextUtils.isEmpty(productInfo.getShopType())) {
                shopTypePrefix = productInfo.getShopType() + "   ";
            }
            String productName = String.format(
                    "%s%s%s",
                    shopTypePrefix,
                    productInfo.getHeading(),
                    productInfo.getMallName()
            );

            this.productName.setText(productName);
            this.productName.setTextIsSelectable(true);

            // 상품 위시리스트 담기 정보
            updateWishState();

            // The gender tag shows only for "M", "F" or "B", compared without case. "F" uses a
            // drawable background instead of a plain color.
            if ("M".equalsIgnoreCase(productInfo.getLogoUrl())) {
                genderTag.setVisibility(View.VISIBLE);
                genderTag.setBackgroundColor(Color.BLACK);
                genderTag.setTextColor(Color.WHITE);
                genderTag.setText(getString(R.string.productGenderMan));
            } else if ("F".equalsIgnoreCase(productInfo.getLogoUrl())) {
                genderTag.setVisibility(View.VISIBLE);
                genderTag.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_square_gender_women));
                genderTag.setTextColor(Color.BLACK);
                genderTag.setText(getString(R.string.productGenderWoMan));
            } else if ("B".equalsIgnoreCase(productInfo.getLogoUrl())) {
                genderTag.setVisibility(View.VISIBLE);
                genderTag.setBackgroundColor(Color.BLACK);
                genderTag.setTextColor(Color.WHITE);
                genderTag.setText(getString(R.string.productGenderAll));
            }

            // keyword
            keywordLayout.setVisibility(View.GONE);
            // The keyword text is split on "#", and each piece becomes a chip. For example, "a#b"
            // gives chips "#a" and "#b". removeAllViews runs first, so reloads do not stack chips.
            if (!TextUtils.isEmpty(productInfo.getOriginalPrice())) {
                keywordLayout.setVisibility(View.VISIBLE);

                // The divider between the gender tag and the keywords appears only when the gender
                // tag is visible.
                if (genderTag.getVisibility() == View.VISIBLE) {
                    keywordLine.setVisibility(View.VISIBLE);
                }
                keywordView.removeAllViews();
                String[] keywords = productInfo.getOriginalPrice().split("#");
                for (int i=0; i<keywords.length; i++) {
                    keywordView.addView(createKeywordView(this, keywords[i]));
                }
            }

            // A badge of "1" shows only the first price row, with the not-for-sale text in bold 20
            // sp. The original and member price rows are hidden.
            if ("1".equals(productInfo.getBadge())) {
                priceOriginLayout.setVisibility(View.GONE);
                priceLayout1.setVisibility(View.VISIBLE);
                priceLayout2.setVisibility(View.INVISIBLE);

                priceValreRaLabel.setTextColor(Color.BLACK);
                priceValreRaLabel.setTypeface(ResourcesCompat.getFont(this, R.font.pretendard_bold));
                priceValreRa.setTextSize(20);
                priceValreRa.setTextColor(Color.BLACK);
                priceValreRa.setTypeface(ResourcesCompat.getFont(this, R.font.spoqa_bold));
                priceValreRa.setText(getString(R.string.priceNotForSale));

            } else {
                // Each price row is hidden when its value is empty. The original price row needs
                // both the description and the code to stay visible.
                if (TextUtils.isEmpty(productInfo.getDescription()) || TextUtils.isEmpty(productInfo.getCode())) {
                    priceOriginLayout.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(productInfo.getShareUrl())) {
                    priceLayout1.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(productInfo.getSubtitle())) {
                    priceLayout2.setVisibility(View.GONE);
                }

                priceOrigin.setText(productInfo.getDescription());
                // The original price is always shown struck through. The flag is OR-ed in so other
                // paint flags are kept.
                priceOrigin.setPaintFlags(priceOrigin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                priceValreRa.setText(productInfo.getShareUrl());
                priceMember.setText(productInfo.getSubtitle());

                priceDcRate1.setText(productInfo.getIconUrl());
                priceDcRate2.setText(productInfo.getIconUrl());

                priceValreRaLabel.setTextColor(Color.parseColor("#888888"));
                priceValreRaLabel.setTypeface(ResourcesCompat.getFont(this, R.font.pretendard_regular));
                priceValreRa.setTextSize(13);
                priceValreRa.setTextColor(Color.parseColor("#888888"));
                priceValreRa.setTypeface(ResourcesCompat.getFont(this, R.font.pretendard_regular));

                // When isAvailable is true, the first row is emphasized, the member price is
                // struck through and the first "more" icon shows. If isInStock is also true, the
                // block below runs last and its emphasis on the second row wins.
                if (productInfo.isAvailable()) {
                    priceValreRaLabel.setTextColor(Color.BLACK);
                    priceValreRaLabel.setTypeface(ResourcesCompat.getFont(this, R.font.pretendard_bold));
                    priceValreRa.setTextSize(20);
                    priceValreRa.setTextColor(Color.BLACK);
                    priceValreRa.setTypeface(ResourcesCompat.getFont(this, R.font.spoqa_bold));

                    priceDcRate1.setTextSize(20);
                    priceDcRate1.setTextColor(Color.BLACK);
                    priceDcRate1.setTypeface(ResourcesCompat.getFont(this, R.font.spoqa_bold));

                    priceDcRate1.setVisibility(View.VISIBLE);
                    priceDcRate2.setVisibility(View.GONE);

                    priceValreRa.setPaintFlags(0);

                    // Built from priceOrigin's flags, which already include strike-through, so the
                    // member price gets priceOrigin's flags rather than its own.
                    priceMember.setPaintFlags(priceOrigin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    priceMore1.setVisibility(View.VISIBLE);
                    priceMore2.setVisibility(View.GONE);

                    // The "￦" unit shows on the emphasized row only when getDiscount is non-empty.
                    // Otherwise both unit layouts keep the GONE state set in onCreate.
                    if (!TextUtils.isEmpty( productInfo.getDiscount() )) {
                        changeUnitLayout1.setVisibility(View.VISIBLE);
                        changeUnitLayout2.setVisibility(View.GONE);

                        priceUnit1.setText("￦");
                        priceUnit2.setText("");
                    }
                }

                priceMemberLabel.setTextColor(Color.parseColor("#888888"));
                priceMemberLabel.setTypeface(ResourcesCompat.getFont(this, R.font.pretendard_regular));
                priceMember.setTextSize(13);
                priceMember.setTextColor(Color.parseColor("#888888"));
                priceMember.setTypeface(ResourcesCompat.getFont(this, R.font.pretendard_regular));

                // Mirror of the isAvailable block for the second row. It strikes through the first
                // row's price and shows the second discount rate and the second "more" icon.
                if (productInfo.isInStock()) {
                    priceMemberLabel.setTextColor(Color.BLACK);
                    priceMemberLabel.setTypeface(ResourcesCompat.getFont(this, R.font.pretendard_bold));
                    priceMember.setTextSize(20);
                    priceMember.setTextColor(Color.BLACK);
                    priceMember.setTypeface(ResourcesCompat.getFont(this, R.font.spoqa_bold));

                    priceDcRate2.setTextSize(20);
                    priceDcRate2.setTextColor(Color.BLACK);
                    priceDcRate2.setTypeface(ResourcesCompat.getFont(this, R.font.spoqa_bold));

                    priceDcRate1.setVisibility(View.GONE);
                    priceDcRate2.setVisibility(View.VISIBLE);

                    priceValreRa.setPaintFlags(priceOrigin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    priceMember.setPaintFlags(0);

                    priceMore1.setVisibility(View.GONE);
                    priceMore2.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty( productInfo.getDiscount() )) {
                        changeUnitLayout1.setVisibility(View.GONE);
                        changeUnitLayout2.setVisibility(View.VISIBLE);

                        priceUnit1.setText("");
                        priceUnit2.setText("￦");
                    }
                }
            }

            // Available size and warehouse
            sizeLayout.setVisibility(View.GONE);
            contentWarehouseLayout.setVisibility(View.GONE);

            // The size section shows only when getType is non-empty, and it displays that text as
            // is.
            if (!TextUtils.isEmpty(productInfo.getType())) {
                sizeLayout.setVisibility(View.VISIBLE);
                availableSize.setText(productInfo.getType());
            }

            // The warehouse layouts are updated separately, so the same logic can run again after
            // warehouse dialog callbacks.
            updateWarehouseIcons();

            // Color
            colorRecycler.removeAllViews();
            // The color grid appears only with two or more colors. The adapter receives the
            // current product number together with the groups.
            if (colorGroups.size() > 1) {
                colorLayout.setVisibility(View.VISIBLE);
                colorAdapter.updateSelection(productInfo.getTitleText(), colorGroups);
            }

            // Etc data display
            etcRecycler.removeAllViews();
            // The adapter is replaced on every bind with the current etcItems. Row clicks go to
            // onEtcItemClick.
            if (etcItems.size() > 0) {
                etcRecycler.setAdapter(new InfoAdapter(this, etcItems, this::onEtcItemClick));
            }

            // 주목 리포트 이미지
            if (nativeItems.size() > 0) {
                // Each report image's URL comes from the matching item's value, and each click
                // handler reads the same index when clicked.
                Glide.with(this).load(nativeItems.get(0).getValue()).into(reportGif1);
                reportGif1.setOnClickListener(this::openReportGif1);

                Glide.with(this).load(nativeItems.get(1).getValue()).into(reportGif2);
                reportGif2.setOnClickListener(this::openReportGif2);

                Glide.with(this).load(nativeItems.get(2).getValue()).into(reportGif3);
                reportGif3.setOnClickListener(this::openReportGif3);
            }

            // MD's NOTE 영역
            if (TextUtils.isEmpty(productInfo.getFooter()) && TextUtils.isEmpty(productInfo.getCaption())) {
                // MD's NOTE is hidden only when both the footer text and the image are empty.
                mdNoteLayout.setVisibility(View.GONE);
            } else {
                mdNoteLayout.setVisibility(View.VISIBLE);
                mdNoteTitle.setText("MD's NOTE");
                mdNoteTitle.setPaintFlags(mdNoteTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                mdNoteImageCover.setVisibility(View.GONE);
                if (!TextUtils.isEmpty( productInfo.getFooter() )) {
                    // FROM_HTML_MODE_LEGACY requires API 24 (N). Older devices use the
                    // single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mdNoteContent.setText(Html.fromHtml(productInfo.getFooter(), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        mdNoteContent.setText(Html.fromHtml(productInfo.getFooter()));
                    }
                }
                if (!TextUtils.isEmpty( productInfo.getCaption() )) {
                    mdNoteImageCover.setVisibility(View.VISIBLE);

                    String mdImage = productInfo.getCaption();
                    if (!mdImage.startsWith("http")) {
                        mdImage = "https:" + mdImage;
                    }

                    Glide.with(this).load(mdImage)
                            .placeholder(R.drawable.ic_info_placeholder)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // On load failure the caption is cleared, so onMdImageZoom
                                    // then does nothing, and the image and its cover are hidden.
                                    // Returning false lets Glide go on with its normal failure
                                    // handling.
                                    productInfo.setCaption( "" );

                                    mdNoteImage.setVisibility(View.GONE);
                                    mdNoteImageCover.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(mdNoteImage);
                }
            }

            // IMAGE 영역
            imageNoteLayout.setVisibility(View.GONE);
            // The image section reuses getTags, the same URLs as the gallery. On a tablet with
            // more than 12 images it uses a two-column grid.
            if (productInfo.getTags().size() > 0) {
                imageNoteLayout.setVisibility(View.VISIBLE);
                imageNoteTitle.setText("IMAGES");
                imageNoteTitle.setPaintFlags(mdNoteTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                ProductImageAdapter adapter = new ProductImageAdapter(this, R.layout.item_rn_product_tab_image);
                imageNoteRecycler.setAdapter(adapter);

                if (DeviceUtils.isTablet(this) && productInfo.getTags().size() > 12) {
                    imageNoteRecycler.setLayoutManager(new GridLayoutManager(this, 2));
                }
                adapter.setUrls(productInfo.getTags());
            }

            // 리뷰 탭이 없으면 정보 탭 웹뷰로 대기
            (webViewTab3 != null ? webViewTab3 : webViewTab4).postDelayed(this::dismissLoading, 500);

        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    /**
     * Acts only when isAvailable is true. isVisible then picks the "on" or "off" icon for both the
     * content and bottom warehouse views. When isAvailable is false, nothing here changes.
     */
    private void updateWarehouseIcons() {
        if (productInfo.isAvailable()) {
            if (contentWarehouseLayout != null) {
                contentWarehouseLayout.setVisibility(View.VISIBLE);

                if (contentWarehouseIcon != null) {
                    Drawable offIcon = ContextCompat.getDrawable(this, R.drawable.ic_list_warehouse_off);
                    // Both icons are fetched, and isVisible picks which one is set.
                    Drawable onIcon = productInfo.isVisible() ? ContextCompat.getDrawable(this, R.drawable.ic_list_warehouse_on) : offIcon;
                    contentWarehouseIcon.setImageDrawable(onIcon);
                }
            }

            if (botWarehouseLayout != null) {
                botWarehouseLayout.setVisibility(View.VISIBLE);
                if (botWarehouse != null) {
                    Drawable offIcon = ContextCompat.getDrawable(this, R.drawable.ic_info_warehouse_off);
                    Drawable onIcon = productInfo.isVisible() ? ContextCompat.getDrawable(this, R.drawable.ic_info_warehouse_on) : offIcon;
                    botWarehouse.setImageDrawable(onIcon);
                } else{
                    botWarehouseLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Each view is handled in its own try, so a null webViewTab3 throws inside the loop, the
     * exception is swallowed, and the remaining views are still destroyed.
     */
    private void destroyWebViews(ScrollWebView...views) {
        for(int i=0; i<views.length; i++) {
            try{
                ScrollWebView v = views[i];
                v.clearHistory();
                v.destroyDrawingCache();
                // Clients are detached before destroy so late page callbacks do not reach this
                // activity.
                v.setWebViewClient(null);
                v.setWebChromeClient(null);
                v.removeAllViews();

                v.clearCache(true);

                v.removeAllViewsInLayout();
                v.setVisibility(View.GONE);
                v.destroy();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Opens the MD note image in the support web screen with no header. A caption without "http"
     * gets "https:" prepended, matching how the thumbnail was loaded.
     */
    @OnClick
    void onMdImageZoom() {
        // MD's NOTE
        if (!TextUtils.isEmpty(productInfo.getCaption())) {
            String mdImage = productInfo.getCaption();

            if (!mdImage.startsWith("http")) {
                mdImage = "https:" + mdImage;
            }

            startActivity(ActivityIntents.supportWebBuilder(this)
                    .setTitle( "MD's NOTE" )
                    .setUrl( mdImage )
                    .setHeaderUse(false)
                    .build());
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        }
    }

    /**
     * Reloads the pages already loaded instead of building new URLs. Tab 3 is reloaded only when
     * reviews are enabled, so the null view is not touched.
     */
    private void reloadWebViews() {
        webViewTab1.reload();
        webViewTab2.reload();
        if (reviewEnabled) {
            webViewTab3.reload();
        }
        webViewTab4.reload();
    }

    /**
     * An empty product number skips the network call. productInfo itself must be non-null, because
     * getTitleText is called on it.
     */
    private void loadProductIfIdPresent() {
        if (TextUtils.isEmpty(productInfo.getTitleText())) {
            return;
        }
        loadProductInfo();
    }

    /**
     * 100 opens the price information layer for the product number, and 101 opens the size layer
     * using optionSizeTemp. Any other code leaves url empty, so no dialog opens.
     */
    private void showPriceOrSizeDialog(int requestCode) {
        String url = "";
        switch (requestCode) {
            case 100: {
                url = UrlConfig.baseUrl + "/etc/app_layer?layer_type=prd_view&type=price_info&call_app=1&no=" + productInfo.getTitleText();
                break;
            }

            case 101: {
                url = UrlConfig.baseUrl + "/etc/app_layer?layer_type=prd_view&type=size&call_app=1&prd_option_size=" + optionSizeTemp;
                break;
            }
        }

        try {
            if (!TextUtils.isEmpty(url)) {
                WebHintDialog.builder(this).setUrl(url).build().show();
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
        // Runs whether or not the dialog opened, briefly switching off product name selection.
        onClickInfoLayout();
    }
    
    /**
     * Public so other code can pass review photo URLs. Each array element is read with optString,
     * so a null element becomes an empty string rather than being skipped.
     */
    public void showReviewPhotos(JSONArray photoUrls) {
        if (photoUrls == null) {
            return;
        }

        try {
            List<String> photos = new ArrayList<>();
            for (int i=0; i<photoUrls.length(); i++) {
                photos.add(photoUrls.optString(i));
            }

            PhotoReviewDialog.newBuilder(RnProductInfoActivity2.this).setUrls(photos).build().show();
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * Each section target is one pixel past the threshold onScrollChanged checks with a strict
     * comparison, so the resulting scroll event selects the same tab. With webLayout top 2000 and
     * tab height 100, tab 1 scrolls to 1901, just past 1900.
     */
    private void scrollToTab(int position) {
        // Stops any nested scroll in progress so it does not carry on past the jump.
        scrollView.stopNestedScroll();

        int webLayoutTop = webLayout.getTop();
        int webLayoutTab3Top = webViewTab3 != null ? webViewTab3.getTop() : webViewTab4.getTop();
        int webLayoutTab4Top = webViewTab4.getTop();
        int toolbarHeight = tabLayout.getHeight();

        int scrollY = 0;
        switch (position) {
            case 0: {
                scrollY = tabLayout.getTop();
                break;
            }
            case 1: {
                scrollY = webLayoutTop - toolbarHeight + 1;
                break;
            }
            case 2: {
                // Without reviews there are only three tabs, so position 2 is the info tab and
                // uses tab 4's offset.
                if (!reviewEnabled) {
                    scrollY = webLayoutTab4Top + webLayoutTop - toolbarHeight + 1;
                    break;
                }
                scrollY = webLayoutTab3Top + webLayoutTop - toolbarHeight + 1;
                break;
            }
            case 3: {
                scrollY = webLayoutTab4Top + webLayoutTop - toolbarHeight + 1;
                break;
            }
            default: scrollY = 0;
        }

        scrollView.scrollTo(0, scrollY);
    }

    /**
     * isLoaded picks the filled or empty icons for both wish views. getPageIndex holds the wish
     * count that onWish stores and is shown in both count views.
     */
    private void updateWishState() {

        if (productInfo.isLoaded()) {
            if (infoFavStatus != null) {
                infoFavStatus.setImageResource(R.drawable.ic_info_fav_on);
            }

            if (botWishIcon != null) {
                botWishIcon.setImageResource(R.drawable.prod_view_default_wish2_on);
            }
        } else {
            if (infoFavStatus != null) {
                infoFavStatus.setImageResource(R.drawable.ic_info_fav_off);
            }

            if (botWishIcon != null) {
                botWishIcon.setImageResource(R.drawable.prod_view_default_wish2_off);
            }
        }

        if (infoFavCount != null) {
            infoFavCount.setText(String.valueOf(productInfo.getPageIndex()));
        }

        if (botWishCount != null) {
            botWishCount.setText(String.valueOf(productInfo.getPageIndex()));
        }
    }

    /**
     * FOCUS_UP scrolls to the top. onNavigatorTop runs this through a post.
     */
    private void scrollToTop() {
        scrollView.fullScroll(View.FOCUS_UP);
    }

    private void unlockTab() {
        tabLocked = false;
    }

    /**
     * Returns early when the navigator is null or already in the requested state. Values other
     * than VISIBLE, INVISIBLE and GONE are only logged.
     */
    private void setNavigatorVisibility(int visibility) {
        try {
            if (navigatorTop == null) {
                return;
            }

            if (navigatorTop.getVisibility() == visibility) {
                return;
            }

            if (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE) {
                navigatorTop.setVisibility(visibility);
            } else {
                AppLog.debug("Not support visibility.");
            }
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    /**
     * Every close path, including closeActivity, goToHome and the retry dialogs, goes through this
     * override, so each one uses the reverse slide animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity instead of stacking a new
     * one, and then this screen finishes.
     */
    @OnClick void goToHome() {
        try {
            Intent intent = new Intent( context, MainActivity.class );
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    @OnClick void moveToBrand() {
        try {
            // The getUpdatedAt value is URL-encoded as UTF-8 for the query and used raw as the
            // title. URLEncoder turns "A B" into "A+B".
            String encodedKeyword = URLEncoder.encode (productInfo.getUpdatedAt(), "UTF-8");
            String requestUrl = String.format( "%s?search_keyword=%s", UrlConfig.productListUrl, encodedKeyword );

            startActivity(
                    ActivityIntents.productListBuilder(context)
                            .setUrl(requestUrl)
                            .setTitle(productInfo.getUpdatedAt())
                            .build()
            );
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);

        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * Passes the product number as "sProductNo". No result is expected back.
     */
    @OnClick void moveToZoom() {
        Intent intent = new Intent(this, ProductZoomActivity.class);
        intent.putExtra("sProductNo", productInfo.getTitleText());
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    /**
     * Handles results by request code: 101 and 102 come from the login screens opened by
     * onWarehouse and onWish, 10100 from the shopping bag, 10401 from the wish page and 10600 from
     * the warehouse page. The other codes are not started anywhere in this class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            // After a successful login the screen scrolls to the top, refreshes the cart count,
            // rebuilds the share link and reloads the product and pages, because login can change
            // prices and wish state.
            case 101:
            case 102: {
                if (resultCode == Activity.RESULT_OK) {
                    onNavigatorTop();

                    // Reset because the reload rebinds the default price texts. Leaving it true
                    // would make the next tap show the same text again.
                    priceToggled = false;
                    fetchCartCount();

                    Map<String, Object> params = new HashMap<>();
                    params.put("no", productInfo.getTitleText());
                    shareUrl = ProductParser.appendQueryParams(PRODUCT_VIEW_URL, params);

                    loadProductIfIdPresent();
                    reloadWebViews();

                    if (data != null) {
                        String redirectInfo = data.getStringExtra("sRedirectInfo");
                        if (!TextUtils.isEmpty(redirectInfo)) {
                            // sRedirectInfo has the form "title#url": "Notice#/a" opens
                            // MyCommonWebActivity titled "Notice" with "/a". A value without '#'
                            // throws at parts[1].
                            String[] parts = redirectInfo.split("#");
                            Intent intent = new Intent(this, MyCommonWebActivity.class);
                            intent.putExtra("sSupportTitle", parts[0]);
                            intent.putExtra("sSupportRequestUrl", parts[1]);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                        }

                        // A returned support URL opens with request code 10404. That code has no
                        // case of its own and goes to the default branch.
                        String supportUrl = data.getStringExtra("sSupportRequestUrl");
                        if (!TextUtils.isEmpty(supportUrl)) {
                            startActivityForResult(ActivityIntents
                                    .supportWebBuilder(this)
                                    .setHeaderUse(true)
                                    .setUrl(supportUrl)
                                    .setShowProgress(false)
                                    .build(), 10404);
                            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                        }
                    }
                }
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }

            // A non-OK result returns without calling super.onActivityResult. An OK result falls
            // through to the 10300 refresh.
            case 103: {
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
            }
            // fall through

            case 10300: {
                fetchCartCount();
                priceToggled = false;

                Map<String, Object> params = new HashMap<>();
                params.put("no", productInfo.getTitleText());
                shareUrl = ProductParser.appendQueryParams(PRODUCT_VIEW_URL, params);
                
                loadProductIfIdPresent();
                reloadWebViews();
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }

            // The shopping bag screen's result only refreshes the cart badge, whatever the result
            // code.
            case 10100: {
                fetchCartCount();
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }

            // The wish page can change the wish state, so the product and pages reload regardless
            // of the result code.
            case 10401: {
                priceToggled = false;
                loadProductIfIdPresent();
                reloadWebViews();
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }

            case 10600: {

                if (resultCode == Activity.RESULT_OK) {

                    String selectedNo = data.getStringExtra("sWarehouseSelectedNo");
                    if (!TextUtils.isEmpty(selectedNo)) {
                        // The split pattern is escaped because split takes a regex, and "|" alone
                        // would split between every character.
                        String[] arrProductNo = selectedNo.split("\\|");
                        for (String prdNo : arrProductNo) {
                            if (prdNo.equals(productInfo.getTitleText())) {
                                break;
                            }
                        }
                    }
                }
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }

            default: {
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    /**
     * Always returns RESULT_OK. The wish and warehouse extras are added only when a list position
     * was passed in. bWarehouseClear is the negation of bWarehouseProduct.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent intent = null;
            if (selectedPosition >= 0) {
                intent = new Intent();
                intent.putExtra("bWishProduct", productInfo.isLoaded());
                intent.putExtra("iSelectedPosition", selectedPosition);
                intent.putExtra("bWarehouseProduct", productInfo.isVisible());
                intent.putExtra("bWarehouseClear", !productInfo.isVisible());
            }
            setResult(Activity.RESULT_OK, intent);
        } catch (Exception e) {
            // If building the result fails, a plain RESULT_OK with no data is set so the caller
            // still receives a result.
            AppLog.warnAndReport(e.getMessage());
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * Lists and dialogs are created before readLaunchIntent, the last call, because it starts the
     * load whose callback fills them. The web views must also exist by then, because loadWebViews
     * uses them right away.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rn_product_info2);

        // context is a field declared in the superclass. It is set here, and goToHome, moveToBrand
        // and topBannerClick pass it when building intents.
        this.context = this;
        this.unbinder = ButterKnife.bind(this);

        this.loadingDialog = ValreRaLoadingDialog.builder(this).build();

        // Each list starts empty, so bindProductViews can read sizes even when a response lacks
        // the matching keys.
        selectedOptions = new ArrayList<>();
        tabLocked   = false;
        reviewEnabled = PrefsUtils.getBooleanPref(this, "bProductReview");

        buyOptions = new ArrayList<>();

        colorGroups = new ArrayList<>();
        etcItems = new ArrayList<>();
        nativeItems = new ArrayList<>();

        scrollView = findViewById(R.id.scrollView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // View.setOnScrollChangeListener exists only from API 23, so older devices get no
            // scroll-to-tab sync and no touch blocking.
            scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) this::onScrollChanged);
            scrollView.setOnTouchListener(this::shouldBlockTouch);
        }

        // Product gallery
        galleryAdapter = new ProductImageAdapter(this, R.layout.item_product_info_gallery);
        // Keeps one page on each side of the current gallery page in memory.
        productGallery.setOffscreenPageLimit(1);
        productGallery.setAdapter(galleryAdapter);
        productGallery.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Only an active drag blocks the outer scroll. Settling or idle states clear the
                // block.
                touchBlocked = state == ViewPager2.SCROLL_STATE_DRAGGING;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateTabIndicator(position);
                // Selecting a page also clears the block, in case the drag ended without an idle
                // state change.
                touchBlocked = false;
            }
        });
        galleryIndicator.attachToPager(productGallery);

        // View 초기화 처리
        genderTag.setVisibility(View.GONE);
        // Starting hidden means bindProductViews only has to show these views when the data calls
        // for them.
        keywordLine.setVisibility(View.GONE);
        changeUnitLayout1.setVisibility(View.GONE);
        changeUnitLayout2.setVisibility(View.GONE);

        // add webView for 기타 옵션 영역
        webViewTab1 = new ScrollWebView(this);
        // Every web view gets the same setup: full width, wrapped height and no vertical
        // scrollbar, so the outer scroll view does the scrolling. The views differ only in the
        // parent they are added to.
        webViewTab1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webViewTab1.setVerticalScrollBarEnabled(false);
        WebViewManager.create(this).configure(webViewTab1);
        webViewTab1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webViewTab1.setWebViewClient(webViewClient);
        webViewTab1.setWebChromeClient(new CustomWebChromeClient());
        etcOptionLayout.addView(webViewTab1);

        // 칼라그룹
        colorAdapter = new ColorPickerAdapter(RnProductInfoActivity2.this, new ArrayList<>());
        try {
            // The color grid has 10 columns on tablets and 6 on phones.
            int spanCount = DeviceUtils.isTablet(this) ? 10 : 6;
            colorRecycler.setLayoutManager(new GridLayoutManager(this, spanCount));
            colorRecycler.setAdapter(colorAdapter);

            colorLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }

        // add webView for 상품 탭
        webViewTab2 = new ScrollWebView(this);
        // Added to webLayout before the optional review view and the info view. That vertical
        // order is what onScrollChanged and scrollToTab depend on.
        webViewTab2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webViewTab2.setVerticalScrollBarEnabled(false);
        WebViewManager.create(this).configure(webViewTab2);
        webViewTab2.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webViewTab2.setWebViewClient(webViewClient);
        webViewTab2.setWebChromeClient(new CustomWebChromeClient());
        webLayout.addView(webViewTab2);

        // add webView for 리뷰 탭
        if (reviewEnabled) {
            // Created only with reviews enabled. webViewTab3 stays null otherwise, and every later
            // use checks for that or for reviewEnabled.
            webViewTab3 = new ScrollWebView(this);
            webViewTab3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            webViewTab3.setVerticalScrollBarEnabled(false);
            WebViewManager.create(this).configure(webViewTab3);
            webViewTab3.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webViewTab3.setWebViewClient(webViewClient);
            webViewTab3.setWebChromeClient(new CustomWebChromeClient());
            webLayout.addView(webViewTab3);
        }

        // add webView for 정보 탭
        webViewTab4 = new ScrollWebView(this);
        webViewTab4.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webViewTab4.setVerticalScrollBarEnabled(false);
        WebViewManager.create(this).configure(webViewTab4);
        webViewTab4.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webViewTab4.setWebViewClient(webViewClient);
        webViewTab4.setWebChromeClient(new CustomWebChromeClient());
        // Direction values 103 and 104 block the outer scroll and 106 releases it. Other values
        // leave touchBlocked unchanged.
        webViewTab4.setOnScrollStateListener(new ScrollWebView.ScrollStateListener() {
            @Override
            public void onTouchDown(float x, float y) {
            }

            @Override
            public void onTouchUp() {
            }

            @Override
            public void onDirectionChanged(ScrollWebView.ScrollDirection direction) {
                switch (direction.getValue()) {
                    case 103:
                    case 104: {
                        touchBlocked = true;
                        break;
                    }

                    case 106: {
                        touchBlocked = false;
                        break;
                    }
                }
            }
        });
        webLayout.addView(webViewTab4);

        // Tabs are added in section order. The review tab is skipped when disabled, which moves
        // the info tab from index 3 to 2.
        scrollView.setHeader(tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.infoTabTitle1));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.infoTabTitle2));
        if (reviewEnabled) {
            tabLayout.addTab(tabLayout.newTab().setText(R.string.infoTabTitle3));
        }
        tabLayout.addTab(tabLayout.newTab().setText(R.string.infoTabTitle4));

        // Reselecting a tab also scrolls, so tapping the current tab jumps back to the start of
        // its section. Both handlers skip scrolling while tabLocked is set.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (!tabLocked) {
                    scrollToTab(tab.getPosition());
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (!tabLocked) {
                    scrollToTab(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        // Chat bot
        try {
            // The chatbot entry is hidden unless the "bChatBotEnable" preference is set. Its close
            // button then follows "bChatBotCloseButton".
            chatBotLayout.setVisibility(View.GONE);

            if (PrefsUtils.getBooleanPref(this, "bChatBotEnable")) {
                chatBotLayout.setVisibility(View.VISIBLE);

                int visibility = PrefsUtils.getBooleanPref(this, "bChatBotCloseButton") ? View.VISIBLE : View.GONE;
                chatBotClose.setVisibility(visibility);
            }
        } catch (Exception e) {
            AppLog.reportError(e);
        }
        
        // Shows the last stored cart count before any fetch. fetchCartCount updates it later.
        updateCartBadge();

        setNavigatorVisibility(View.GONE);

        // Must stay last, because it starts the loads that bind into everything set up above.
        readLaunchIntent(getIntent());
    }

    /**
     * Each cleanup step has its own try, so one failure does not skip the rest, and unbind still
     * runs before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        try {
            loadingDialog.cancel();
        } catch (Exception ignored) {
        }

        try {
            webLayout.destroyDrawingCache();
            // Removing the children detaches tabs 2 to 4. webViewTab1 lives in etcOptionLayout and
            // is destroyed only by destroyWebViews.
            webLayout.removeAllViews();
            webLayout.removeAllViewsInLayout();
            webLayout.setVisibility(View.GONE);
            webLayout = null;

            // webViewTab3 may be null here, and destroyWebViews tolerates that.
            destroyWebViews(webViewTab1, webViewTab2, webViewTab3, webViewTab4);
        } catch (Exception ignored) {
        }

        try {
            unbinder.unbind();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    /**
     * Checks for notice 213 on every resume. With no notice, or an error fetching it, the method
     * returns and no dialog opens.
     */
    @Override
    protected void onResume() {
        super.onResume();

        BannerList.Banner notice;
        
        try {
            if ((notice = NoticeManager.getInstance().getNotice(213)) == null)
                return;
        } catch (Exception e) {
            AppLog.reportError(e);
            return;
        }

        try {
            noticeDialog = NoticeDialog.newBuilder(this).setNotice(notice).setListener(new NoticeDialog.NoticeDialogListener() {
                @Override
                public void onResult(boolean checked) {

                }

                @Override
                public void onGoApp() {
                    // onGoApp records the current time as the notice's shown time and saves it
                    // through NoticeManager.updateNotice.
                    notice.setShownAt(Calendar.getInstance().getTimeInMillis());
                    
                    try {
                        NoticeManager.getInstance().updateNotice(notice);
                    } catch (Exception e) {
                        AppLog.warnAndReport(e.getMessage());
                    }
                }

                @Override
                public void onSkip() {

                }
            }).build();
            
            if (noticeDialog != null) {
                noticeDialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The scroll is posted so it runs after any pending layout pass. The navigator is hidden right
     * away.
     */
    @OnClick void onNavigatorTop() {
        scrollView.post(this::scrollToTop);
        setNavigatorVisibility(View.GONE);
    }

    /**
     * Does nothing before a product has loaded, since productStatus is still empty. It then
     * applies the same condition as the buy button.
     */
    @OnClick void onPayment() {
        try {
            if (TextUtils.isEmpty(productStatus)) return;

            if (("on".equalsIgnoreCase(productStatus) || "size".equalsIgnoreCase(productStatus)) && buyOptions.size() > 0) {
                OptionDialogToInfo.create(this)
                        .setOptions(buyOptions)
                        .setSelectedOptions(selectedOptions)
                        .setPriceFormat(currencyAmount, productInfo.getImageUrl(), productInfo.getThumbnailUrl())
                        .setReadMeFile(buyItNotice)
                        .setCallback(optionListener)
                        .setHasVary(productInfo.isSoldOut())
                        .setShowStock(lowStock)
                        .build()
                        .show();
            }

        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }
    
    /**
     * Receives the option dialog's choices. Basket submits with an empty type and buy-now with
     * "buyNow". Both warn when no options are selected.
     */
    private OptionActionListener optionListener = new OptionActionListener() {

        @Override
        public void onBasket(List<Counter> counters) {
            try {
                if (counters.size() > 0) {
                    ProductParser.submitCart(RnProductInfoActivity2.this, productInfo.getTitleText(), "", counters, this::showMoveCartMessage);
                } else {
                    SnackbarManager.showWarn(RnProductInfoActivity2.this, getString(R.string.optionNotSelected)).show();
                }
            } catch (Exception e) {
                AppLog.reportError(e);
            }
        }

        @Override
        public void onBuy(List<Counter> counters) {
            try {
                if (counters.size() > 0) {
                    ProductParser.submitCart(RnProductInfoActivity2.this, productInfo.getTitleText(), "buyNow", counters, this::openBuyNowBag);
                }
            } catch (Exception e) {
                AppLog.reportError(e);
                return;
            }

            // The warning is in a separate try so a failure there cannot hide a submission error.
            // The return above skips this warning when submission threw.
            try {
                if (counters.size() == 0) {
                    SnackbarManager.showWarn(RnProductInfoActivity2.this, getString(R.string.optionNotSelected)).show();
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onClose() {

        }

        // After adding to the cart, the badge is refreshed and the selections cleared. The
        // snackbar's action opens the bag at the index the cart call returned.
        private void showMoveCartMessage(int index) {
            fetchCartCount();
            selectedOptions.clear();
            SnackbarManager.showSuccess(RnProductInfoActivity2.this, getString(R.string.cartMove)).setDuration(6)
                    .setAction(getString(R.string.move), v -> this.moveToShoppingBag(index, v)).show();
        }

        // Delivery country "KR" passes the returned index to the bag. Any other country opens the
        // bag with index 0.
        private void openBuyNowBag(int index) {
            selectedOptions.clear();
            // 국내배송이면
            if (Locale.KOREA.getCountry().equalsIgnoreCase(DeviceUtils.getDeliveryCountry(RnProductInfoActivity2.this))) {
                openShoppingBag(index);
            } else {
                // 해외배송
                openShoppingBag(0);
            }
        }

        private void moveToShoppingBag(int index, View v) {
            openShoppingBag(index);
        }
    };

    /**
     * Shares shareUrl as plain text through the system chooser with no title.
     */
    @OnClick
    public void onShare() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, null));
    }

    /**
     * The loading dialog covers the login check and is cancelled in every callback. Guests go to
     * login with request code 101. Logged-in users fetch warehouse data, then open the size option
     * dialog.
     */
    @OnClick void onWarehouse() {
        loadingDialog.start();
        SessionManager.checkLoginState(this, new SessionManager.LoginStateCallback() {
            @Override
            public void onLogin() {
                loadingDialog.cancel();
                try {
                    ApiClient api = ApiClient.getInstance( RnProductInfoActivity2.this );

                    api.getRepository().getWarehouse(productInfo.getTitleText(), new ApiClient.ResultCallback() {
                        @Override
                        public void onResult(Object response) {
                            // Responses that are not a ProductItem are ignored, so no dialog
                            // opens.
                            if (response instanceof ProductItem) {
                                ProductItem item = ProductItem.class.cast(response);

                                Dialog warehouseDialog = WarehouseOptionDialog.builder(RnProductInfoActivity2.this)
                                        .setMaxCount(0)
                                        .setProductNo(productInfo.getTitleText())
                                        .setOptions(item.getSizeData())
                                        .setCallback(new WarehouseOptionDialog.WarehouseCallback() {
                                            @Override
                                            public void onUnavailable() {
                                                // Both callbacks update isVisible and redraw the
                                                // warehouse icons, so the change shows without a
                                                // reload.
                                                productInfo.setVisible(false);
                                                updateWarehouseIcons();
                                            }

                                            @Override
                                            public void onSuccess(int status) {
                                                productInfo.setVisible(true);
                                                updateWarehouseIcons();

                                                try {
                                                    SnackbarManager.showInfo(RnProductInfoActivity2.this, getString(R.string.wareHouseSuccessMessage))
                                                            .setAction(getString(R.string.move), this::openWarehouseIncome)
                                                            .show();
                                                } catch (Exception e) {
                                                    AppLog.warn(e.getMessage());
                                                }
                                            }

                                            // Opens the warehouse page with request code 10600,
                                            // the same as onEdit below.
                                            private void openWarehouseIncome(View v) {
                                                // 창고 입고대기
                                                Intent warehouseIntent = ActivityIntents.supportWebBuilder(RnProductInfoActivity2.this)
                                                        .setTitle(getString(R.string.warehouseIncome))
                                                        .setUrl(UrlConfig.warehouseUrl).build();

                                                startActivityForResult(warehouseIntent, 10600);
                                                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                                            }

                                            @Override
                                            public void onEdit() {
                                                Intent intent = ActivityIntents.supportWebBuilder(RnProductInfoActivity2.this)
                                                        .setTitle(getString(R.string.warehouseIncome))
                                                        .setUrl(UrlConfig.warehouseUrl).build();

                                                startActivityForResult(intent, 10600);
                                                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                                            }

                                            @Override
                                            public void onClose() {

                                            }
                                        }).build();
                                try {
                                    warehouseDialog.show();
                                } catch (Exception e) {
                                    AppLog.warn(e.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(int responseCode) {
                            AppLog.warn("responseCode: " + responseCode);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } catch (Exception e) {
                    AppLog.warnAndReport(e.getMessage());
                }
            }

            @Override
            public void onGuest() {
                // Guests are sent to login with request code 101. A successful result reloads the
                // product through onActivityResult.
                loadingDialog.cancel();
                try {
                    Intent intent = new Intent(RnProductInfoActivity2.this, LoginActivity.class);
                    intent.putExtra("sSupportRequestUrl", UrlConfig.loginUrl);
                    startActivityForResult(intent, 101);
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                } catch (Exception e) {
                    AppLog.warnAndReport(e.getMessage());
                }
            }

            @Override
            public void onFailure() {
                loadingDialog.cancel();
                try {
                    OKAlertDialog.builder( RnProductInfoActivity2.this )
                            .setTitle(getString(R.string.informationTitle))
                            .setMessage(getString(R.string.networkWarring))
                            .build()
                            .show();
                } catch (Exception e) {
                    AppLog.warn(e.getMessage());
                }
            }
        });
    }

    @OnClick void onSharedProductClose() {
        sharedLayout.setVisibility(View.GONE);
    }

    @OnClick void showPriceMoreDialog() {
        showPriceOrSizeDialog(100);
    }

    @OnClick void showSizeMoreDialog() {
        showPriceOrSizeDialog(101);
    }

    @OnClick void onBack() {
        onBackPressed();
    }

    /**
     * Toggles the wish on the server for logged-in users. Guests go to login with request code
     * 102, and a failed login check shows a network alert.
     */
    @OnClick void onWish() {
        SessionManager.checkLoginState(this, new SessionManager.LoginStateCallback() {
            @Override
            public void onLogin() {
                try {
                    ApiClient api = ApiClient.getInstance(RnProductInfoActivity2.this);
                    api.getRepository().toggleWish(productInfo.getTitleText(), new ApiClient.ResultCallback() {
                        @Override
                        public void onResult(Object response) {
                            // Only a SUCCESS response updates the state. Other codes and failures
                            // leave the icons and count unchanged.
                            if (response instanceof ObjectResponse) {
                                ObjectResponse result = ObjectResponse.class.cast( response );
                                if("SUCCESS".equals(result.getCode())) {
                                    boolean isWish = false;
                                    try {

                                        if (!TextUtils.isEmpty(result.getData().getWishData())) {

                                            String wishString = result.getData().getWishData();

                                            // Wish data is a "|"-separated list of product
                                            // numbers, and the product counts as wished when its
                                            // number appears. For example, "12|34" with number
                                            // "34" sets isWish to true.
                                            for (String wishitem: wishString.split("\\|")) {
                                                if (productInfo.getTitleText().equals(wishitem)) {
                                                    isWish = true;
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        AppLog.warnAndReport("(" + productInfo.getTitleText() + "), " + e);
                                    }

                                    // The flag and the count are stored on productInfo first, so
                                    // updateWishState and onBackPressed both read the new values.
                                    productInfo.setLoaded(isWish);
                                    int wishCount = 0;
                                    // An empty wish count leaves 0. A non-empty value must be
                                    // numeric for parseInt.
                                    if (!TextUtils.isEmpty(result.getData().getWishCount())) {
                                        wishCount = Integer.parseInt(result.getData().getWishCount());
                                    }

                                    productInfo.setPageIndex(wishCount);
                                    updateWishState();

                                    // The snackbar appears only after an add, not after a removal.
                                    if (isWish) {
                                        SnackbarManager.showSuccess(RnProductInfoActivity2.this, getString(R.string.addWishSuccess))
                                                .setDuration(6)
                                                .setAction(getString(R.string.move), this::openWishPage)
                                                .show();
                                    }
                                }
                            }
                        }

                        // Opens the wish page with request code 10401, which reloads the product
                        // when it returns.
                        private void openWishPage(View v) {
                            Intent intent = new Intent(RnProductInfoActivity2.this, WishActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("sSupportTitle", getString(R.string.navWishTitle));
                            intent.putExtra("sSupportRequestUrl", UrlConfig.wishUrl);
                            startActivityForResult(intent, 10401);
                            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                        }

                        @Override
                        public void onFailure(int responseCode) {
                        }
                        
                        @Override
                        public void onCancel() {
                        }
                    });
                } catch (Exception e) {
                    AppLog.warnAndReport( e.getMessage() );
                }
            }

            @Override
            public void onGuest() {
                try {
                    Intent intent = new Intent(RnProductInfoActivity2.this, LoginActivity.class);
                    intent.putExtra("sSupportRequestUrl", UrlConfig.loginUrl);
                    startActivityForResult(intent, 102);
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                } catch (Exception e) {
                    AppLog.warnAndReport( e.getMessage() );
                }
            }

            @Override
            public void onFailure() {
                try {
                    OKAlertDialog.builder( RnProductInfoActivity2.this )
                            .setTitle(getString(R.string.informationTitle))
                            .setMessage(getString(R.string.networkWarring))
                            .build()
                            .show();
                } catch (Exception e) {
                    AppLog.warn(e.getMessage());
                }
            }
        });

    }

    @OnClick
    void openChatBot() {
        // CLEAR_TOP with SINGLE_TOP reuses a chatbot screen already in the task.
        Intent intent = new Intent(this, ChatBotActivity.class);
        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    /**
     * Public so other code can refresh the badge. The count is stored in
     * ValreRaApplication.launchCount only on a SUCCESS result. Failures and cancellations are
     * ignored, so the badge keeps its last value.
     */
    public void fetchCartCount() {
        try {
            ApiClient api = ApiClient.getInstance( RnProductInfoActivity2.this );
            api.getRepository().fetchCartCount(new ApiClient.ResultCallback() {
                @Override
                public void onResult(Object response) {
                    if (response instanceof CountResult) {
                        CountResult cnt = CountResult.class.cast(response);
                        if ("SUCCESS".equals(cnt.getResult())) {
                            ValreRaApplication.launchCount = cnt.getCount();
                            updateCartBadge();
                        }
                    }

                }

                @Override
                public void onFailure(int responseCode) {
                    // Ignore
                }

                @Override
                public void onCancel() {
                    // Ignore
                }
            });
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    /**
     * Toggle for price layout 1
     */
    @OnClick void togglePrice1() {
        // Reads priceToggled before flipping it. When false, it shows getShareUrl with "￦". When
        // true, it shows getStoreName with getDiscount as the unit.
        String price1 = productInfo.getShareUrl();
        String unit1  = "￦";

        if (priceToggled) {
            price1 = productInfo.getStoreName();
            unit1  = productInfo.getDiscount();
        }

        // The flag is shared with togglePrice2. After tapping this row once, the next tap on the
        // other row shows its alternate text first.
        priceToggled = !priceToggled;
        setTextIfPresent(priceValreRa, price1);
        priceUnit1.setText(unit1);
    }

    /**
     * Toggle for price layout 2
     */
    @OnClick void togglePrice2() {
        // Same pattern as togglePrice1 for the member row. When false, it shows getSubtitle with
        // "￦". When true, it shows getShopName with getDiscount as the unit.
        String price2 = productInfo.getSubtitle();
        String unit2  = "￦";

        if (priceToggled) {
            price2 = productInfo.getShopName();
            unit2  = productInfo.getDiscount();
        }

        priceToggled = !priceToggled;
        setTextIfPresent(priceMember, price2);
        priceUnit2.setText(unit2);
    }


    /**
     * An empty URL opens nothing. A URL not starting with "https" is prefixed with
     * UrlConfig.baseUrl. onClickInfoLayout runs either way.
     */
    public void showWebHint(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                if (!url.startsWith("https")) {
                    url = UrlConfig.baseUrl + url;
                }
                WebHintDialog.builder(this).setUrl(url)
                        .build()
                        .show();
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
        onClickInfoLayout();
    }

    /**
     * Only calls the superclass, keeping its auth handling unchanged.
     */
    @Override
    public void onAuthRequired() {
        super.onAuthRequired();
    }

    /**
     * The empty body means a cleared session causes no action on this screen.
     */
    @Override
    protected void onSessionCleared() {
    }

    /**
     * Opens the bag with index 0, the same value buy-now uses for non-Korean delivery.
     */
    @OnClick void moveToCart() {
        openShoppingBag(0);
    }

    @OnClick void topBannerClick() {
        // Does nothing when getDetailUrl is empty. A path not starting with "https" is prefixed
        // with UrlConfig.baseUrl, and the list opens titled with getShipping and with clear-top
        // set.
        if (!TextUtils.isEmpty(productInfo.getDetailUrl())) {
            String bannerUrl = productInfo.getDetailUrl();
            if (!bannerUrl.startsWith("https")) {
                bannerUrl = UrlConfig.baseUrl + bannerUrl;
            }

            Intent intent = ActivityIntents.productListBuilder(context)
                    .setClearTop(true)
                    .setTitle(productInfo.getShipping())
                    .setUrl(bannerUrl)
                    .build();
            try {
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            } catch (Exception e) {
                AppLog.warnAndReport(e.getMessage());
            }
        }
    }

}
