/*
 * Shows one product's detail page in a WebView and surrounds it with native controls: wish,
 * warehouse, cart badge, share, buy, scroll-to-top and an optional chat bot entry. handleIntent is
 * the entry point on create and on each new intent. It decodes the product from the intent, builds
 * productUrl, asks the server for buy options and flags through loadProductInfo, refreshes the
 * cart badge and loads the page. Wish and warehouse actions first pass through
 * SessionManager.checkLoginState and report their new state back into the page through
 * notifyTypeFlag. Screens started for a result return through request codes handled in
 * onActivityResult, and onBackPressed hands the wish and warehouse state back to the caller.
 */
package com.valrera.v2.view;

import app.dto.CountResult;
import app.dto.ObjectResponse;
import app.dto.ProductItem;
import app.model.ProductOption;
import app.model2.BannerList;
import app.model2.Counter;
import app.model2.ProductInfo;
import app.network2.ApiClient;
import app.util.ActivityIntents;
import app.util.AppLog;
import app.util.AppWebViewClient;
import app.util.NoticeManager;
import app.util.PrefsUtils;
import app.util.ProductParser;
import app.util.SessionManager;
import app.util.WebViewManager;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.valrera.v2.r2.view.MainActivity;
import com.valrera.v2.widget.ScrollWebView;

import ui.CustomWebChromeClient;
import ui.SnackbarManager;

import listener.OptionActionListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RnProductInfoActivity extends ValreRaBaseActivity {
    /**
     * The product page is this path plus a "no" query parameter holding the product's title text,
     * appended by ProductParser.appendQueryParams in handleIntent and again in onActivityResult
     * before each reload.
     */
    private static final String PRODUCT_VIEW_URL = UrlConfig.baseUrl + "/products/view";

    @BindView(R.id.webView) ScrollWebView webView;
    @BindView(R.id.navigatorTop) ImageView navigatorTop;

    @BindView(R.id.ivWish) ImageView ivWish;
    @BindView(R.id.tvWishCount) TextView tvWishCount;

    @BindView(R.id.lyBadgeView) ConstraintLayout lyBadgeView;
    @BindView(R.id.tvBadgeValue) TextView tvBadgeValue;

    @BindView(R.id.lyWarehouse) ConstraintLayout lyWarehouse;
    @BindView(R.id.ivWarehouse) ImageView ivWarehouse;

    @BindView(R.id.headerViewBg) View headerViewBg;
    @BindView(R.id.headerViewLine) View headerViewLine;

    @BindView(R.id.botPayBtn) TextView botPayBtn;

    @BindView(R.id.chatBotLayout) ConstraintLayout chatBotLayout;
    @BindView(R.id.chatBotClose) ImageView chatBotClose;

    /**
     * Set by ButterKnife.bind in onCreate and released in onDestroy, so the bound views above are
     * only usable between those two calls.
     */
    private Unbinder unbinder = null;
    /**
     * Built in onCreate before handleIntent runs, because reloadWebView starts it on the first
     * load; page events and login callbacks cancel it.
     */
    private ValreRaLoadingDialog.LoadingController loadingDialog;

    /**
     * First decoded from the "sSelectedProduct" extra, then replaced by the server-parsed copy in
     * loadProductInfo. Its title text serves as the product number for every server call, URL and
     * pipe-list comparison here, and its loaded flag holds the wish state.
     */
    private ProductInfo productInfo;
    /**
     * Filled from view_data.app_link.buyit_notice when present and passed to the option dialog as
     * its read-me text.
     */
    private String buyItNotice;

    /**
     * Taken from "iSelectedPosition", with -1 when absent; only a value of 0 or more makes
     * onBackPressed return a result intent.
     */
    private int selectedPosition;

    private String productUrl;
    /**
     * Both flags are returned to the caller on back. warehouseProduct is true when this product is
     * in the warehouse list, and warehouseClear is true when the warehouse page returned an empty
     * selection.
     */
    private boolean warehouseProduct;
    private boolean warehouseClear;

    /**
     * Kept in a field so onDestroy can dismiss a notice that is still showing.
     */
    private NoticeDialog noticeDialog = null;

    /**
     * Filled from prd_buy_option on every loadProductInfo call; an empty list keeps the buy button
     * in its sold-out look and makes showPayment do nothing.
     */
    private List<ProductOption> buyOptions;
    /**
     * Handed to the option dialog so choices persist between openings, and cleared only after a
     * cart submission succeeds.
     */
    private List<Counter> selectedOptions;
    private int optionCount;

    /**
     * Handles this activity's WebView page events. The loading dialog is cancelled both when a
     * page finishes and one second after it starts, so a slow page does not keep the dialog up for
     * long.
     */
    private AppWebViewClient webViewClient = new AppWebViewClient(this) {
        @Override
        public void onLayerAction(String actionUrl) {
            // Layer actions reported by AppWebViewClient are loaded into this same WebView rather
            // than a new screen.
            if (webView != null) webView.loadUrl(actionUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            try {
                // The delayed dismissal runs on the view's message queue. It still fires if
                // onPageFinished has already cancelled the dialog.
                webView.postDelayed(() -> dismissLoading(), 1000);

            } catch (Exception e) {
                // If posting fails, the dialog is cancelled at once so it cannot stay on screen.
                loadingDialog.cancel();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingDialog.cancel();
            try {
                // After each page finishes, runs a script through the page's $ function that moves
                // the .btn_expand_app element to 15px and #prd_tab to -7px from the top. It has no
                // effect if the page lacks those elements.
                webView.evaluateJavascript("$(function(){" +
                        "  $('.btn_expand_app').css('top', '15px');" +
                        " $('#prd_tab').css('top', '-7px');" +
                        " });", null);
            } catch (Exception e) {
                AppLog.warn(e.getMessage());
            }
        }

        private void dismissLoading() {
            loadingDialog.cancel();
        }

    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rn_product_info);

        context = this;
        unbinder = ButterKnife.bind(this);
        // Must exist before handleIntent, because reloadWebView(true) starts this controller.
        loadingDialog = ValreRaLoadingDialog.builder(context).build();

        selectedOptions = new ArrayList<>();
        optionCount = 0;

        warehouseClear = false;

        buyOptions = new ArrayList<>();

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new CustomWebChromeClient());
        // Scroll changes drive the scroll-to-top button through onWebScrollChanged.
        webView.setOnScrollChangeListener((v, sx, sy, ox, oy) -> onWebScrollChanged(sx, sy, ox, oy));

        // The chat bot entry is hidden first and shown only when the bChatBotEnable preference is
        // true. Its close button then follows bChatBotCloseButton, and any exception leaves the
        // entry hidden.
        try {
            chatBotLayout.setVisibility(View.GONE);
            if (PrefsUtils.getBooleanPref(context, "bChatBotEnable")) {
                chatBotLayout.setVisibility(View.VISIBLE);
                chatBotClose.setVisibility((PrefsUtils.getBooleanPref(context, "bChatBotCloseButton")) ? View.VISIBLE : View.GONE);
            }

        } catch (Exception e) {
            AppLog.reportError(e);
        }

        // Shows a count of 0 and the off icon until loadProductInfo reports the real wish state.
        updateWishState(0, false);
        // Runs after the WebView clients are attached, so the first page load goes through
        // webViewClient.
        handleIntent(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        BannerList.Banner banner;
        try {
            // Looks up notice 213 on every resume. When NoticeManager returns null or throws, no
            // dialog is built.
            banner = NoticeManager.getInstance().getNotice(213);
            if (banner == null) return;

        } catch (Exception e) {
            AppLog.reportError(e);
            return;
        }
        try {
            noticeDialog = NoticeDialog.newBuilder(context)
                    .setNotice(banner)
                    .setListener(new NoticeDialog.NoticeDialogListener() {
                        @Override
                        public void onGoApp() {
                            // Choosing the app action stores the current time as the notice's
                            // shown time and saves it back through NoticeManager.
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

                        @Override
                        public void onResult(boolean bShowAgain) {
                        }
                    })
                    .build();

            // The dialog is built and shown on each resume for which the notice lookup returned a
            // banner.
            if (noticeDialog != null) noticeDialog.show();

        } catch (Exception e) {
            // ignore.
        }
    }

    @Override
    protected void onDestroy() {
        // Each teardown step has its own try, so a failure in one still lets the later steps and
        // super.onDestroy run.
        try {
            if (noticeDialog != null) noticeDialog.dismiss();

        } catch (Exception e) {
            // ignore.
        }
        try {
            SnackbarManager.dismissCurrent();

        } catch (Exception e) {
            // ignore.
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        try {
            // Views are unbound after the dialogs are closed; bound fields must not be touched
            // after this.
            unbinder.unbind();

        } catch (Exception e) {
            // ignore.
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent for the reused activity runs the full load again, replacing the product,
        // position and URL.
        if (intent != null) {
            handleIntent(intent);
        }
    }

    @Override
    protected void onSessionCleared() {
    }

    /**
     * Shows the scroll-to-top button once the page has scrolled vertically by about one view
     * width. For example, with a width of 1080 and a density of 3.0, 1080 / 3.0 * 3.0 gives 1080,
     * so the button appears from y = 1080 and hides below that.
     */
    private void onWebScrollChanged(int x, int y, int oldX, int oldY) {
        float density = context.getResources().getDisplayMetrics().density;
        int maxScroll = (int) (webView.getWidth() / density * density);
        setNavigatorVisibility(y >= maxScroll ? View.VISIBLE : View.GONE);
    }

    private void handleIntent(Intent intent) {
        try {
            // The product arrives as Gson JSON. A missing or empty extra leaves any previously
            // held productInfo in place, and the following steps read its title text.
            String json = intent.getStringExtra("sSelectedProduct");
            if (!TextUtils.isEmpty(json)) {
                productInfo = new Gson().fromJson(json, ProductInfo.class);
            }
        } catch (Exception e) {
            AppLog.reportError(e);
        }
        // Read on every intent, so an intent without this extra resets the position to -1 and no
        // result intent is returned on back.
        selectedPosition = intent.getIntExtra("iSelectedPosition", -1);

        // Applies WebViewManager's settings to the WebView on every intent, and the button is
        // hidden because the new page starts at the top.
        WebViewManager.create(context).configure(webView);
        setNavigatorVisibility(View.GONE);

        Map<String, Object> params = new HashMap<>();
        params.put("no", productInfo.getTitleText());
        productUrl = ProductParser.appendQueryParams(PRODUCT_VIEW_URL, params);

        // The server data, the cart badge and the page load run in this order; the page load is
        // only posted to the view queue, and the server call completes later in its callback.
        loadProductInfo();
        updateCartBadge();
        reloadWebView(true);
    }

    private synchronized void loadProductInfo() {
        // Options are cleared and the button is reset to the sold-out look before each request, so
        // it shows as purchasable only after a reply that qualifies.
        buyOptions.clear();
        botPayBtn.setText(getString(R.string.shoppingSoldOut));
        botPayBtn.setTextColor(Color.parseColor("#eaeaea"));
        botPayBtn.setBackgroundColor(Color.parseColor("#c3c3c3"));

        // With no product number there is nothing to request, and the button stays in the sold-out
        // state.
        if (TextUtils.isEmpty(productInfo.getTitleText())) return;
        // The product number is sent as an int, so the title text must parse as a number.
        ApiClient.getInstance(context).getRepository().getProductInfo(Integer.parseInt(productInfo.getTitleText()), new ApiClient.ResultCallback() {
            @Override
            public void onResult(Object response) {
                try {
                    // Every field below is read from the reply's view_data object; any parsing
                    // exception falls to the outer catch and leaves the screen in its reset state.
                    JSONObject json = new JSONObject(String.valueOf(response)).optJSONObject("view_data");
                    JSONArray optionArr = json.optJSONArray("prd_buy_option");
                    // Each array entry is decoded on its own as a ProductOption. The instanceof
                    // check skips entries that Gson turns into null, for example a JSON null.
                    if (optionArr != null && optionArr.length() > 0) {
                        for (int i = 0; i < optionArr.length(); i++) {
                            String optionJson = optionArr.optString(i);
                            Object parsed = new Gson().fromJson(optionJson, ProductOption.class);
                            if (parsed instanceof ProductOption) {
                                buyOptions.add(ProductOption.class.cast(parsed));
                            }
                        }
                    }
                    // Replaces the intent-supplied product with one parsed from the server data,
                    // so later title text, note and flag reads use server values.
                    productInfo = ProductParser.parseProduct(context, json, "");
                    // The notice is taken only when app_link exists and its buyit_notice is
                    // non-empty; otherwise the earlier value is kept.
                    if (json.optJSONObject("app_link") != null && !TextUtils.isEmpty(json.getJSONObject("app_link").optString("buyit_notice"))) {
                        buyItNotice = json.getJSONObject("app_link").getString("buyit_notice");
                    }
                    // wish_chk "1" marks the product as wished through the loaded flag, which
                    // onBackPressed and onWishToggle also use.
                    productInfo.setLoaded("1".equals(json.optString("wish_chk")));

                    try {
                        // The md_note and md_note_img values are stored in the footer and caption,
                        // and a failure here is only logged so the button and icon updates still
                        // run.
                        String mdNote = json.optString("md_note");
                        productInfo.setFooter(mdNote);

                        String mdNoteImg = json.optString("md_note_img");
                        productInfo.setCaption(mdNoteImg);

                    } catch (Exception e) {
                        AppLog.debug(e.getMessage());
                    }

                    // 상품 구매 버튼 처리
                    try {
                        // The buy button switches to black with the buy label only when the note
                        // is "on" or "size", ignoring case, and at least one buy option was
                        // parsed.
                        if (("on".equalsIgnoreCase(productInfo.getNote())) || ("size".equalsIgnoreCase(productInfo.getNote()))) {
                            if (buyOptions.size() > 0) {
                                if (botPayBtn != null) {
                                    botPayBtn.setText(getString(R.string.shoppingBagBuy));
                                    botPayBtn.setTextColor(Color.WHITE);
                                    botPayBtn.setBackgroundColor(Color.BLACK);
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppLog.warnAndReport(e.getMessage());
                    }

                    try {
                        // The warehouse control is shown only for available products, with its
                        // icon reflecting the product's visible flag.
                        if (productInfo.isAvailable()) {
                            if (lyWarehouse != null) {
                                lyWarehouse.setVisibility(View.VISIBLE);
                                updateWarehouseIcon(productInfo.isVisible());
                            }
                        }
                    } catch (Exception e) {
                        AppLog.warnAndReport(e.getMessage());
                    }

                    try {
                        // Shows the server's wish count from getPageIndex with the wish icon; a
                        // count below 0 here goes through updateWishState's decrement path.
                        updateWishState(productInfo.getPageIndex(), productInfo.isLoaded());
                    } catch (Exception e) {
                        AppLog.warnAndReport(e.getMessage());
                    }
                } catch (Exception e) {
                    AppLog.warn(e.getMessage());
                }
            }

            @Override
            public void onFailure(int responseCode) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void reloadWebView(boolean progressVisible) {
        try {
            // Passing false reloads without the loading dialog, which onActivityResult uses after
            // returning screens.
            if (progressVisible) loadingDialog.start();
            // Posting defers the load until after the current UI work, so callers can update
            // productUrl right before calling this.
            webView.post(() -> loadProductUrl());

        } catch (Exception e) {
        }
    }

    private void loadProductUrl() {
        webView.loadUrl(productUrl);
    }

    private void openShoppingBag(int from) {
        Intent intent = new Intent(context, ShoppingBagActivity.class);
        // Clears any screens above an existing shopping bag and reuses it. The from value travels
        // in the "sSupportRequestUrl" extra, and request 10100 makes onActivityResult refresh the
        // cart count when the bag closes.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("sSupportTitle", getString(R.string.shoppingBagTitle));
        intent.putExtra("sSupportRequestUrl", from);
        startActivityForResult(intent, 10100);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    private void updateCartBadge() {
        // The badge reads the static ValreRaApplication.launchCount that refreshCartCount updates.
        // A count of 0 hides it, 5 shows "5" and 150 shows "99+".
        lyBadgeView.setVisibility(View.GONE);
        if (ValreRaApplication.launchCount > 0) {
            lyBadgeView.setVisibility(View.VISIBLE);
            String stringValue = String.valueOf(ValreRaApplication.launchCount);
            if (ValreRaApplication.launchCount > 99) stringValue = "99+";
            tvBadgeValue.setText(stringValue);
        }
    }

    /**
     * A count of 0 or more is shown as given. A negative count with isWished false takes one from
     * the displayed number, so "12" becomes "11". A negative count with isWished true leaves the
     * text alone, and in every case the icon follows isWished.
     */
    private void updateWishState(int count, boolean isWished) {
        if (tvWishCount != null) {
            if (count >= 0) {
                tvWishCount.setText(String.valueOf(count));

            } else if ((count < 0) && !isWished) {
                // This path requires the current text to be a plain integer, such as the "0" set
                // in onCreate.
                int value = Integer.parseInt(String.valueOf(tvWishCount.getText()));
                value = value - 1;
                tvWishCount.setText(String.valueOf(value));
            }
        }
        if (ivWish != null) {
            Drawable wishOff = ContextCompat.getDrawable(context, R.drawable.prod_view_default_wish2_off);
            Drawable drawable = isWished ? ContextCompat.getDrawable(context, R.drawable.prod_view_default_wish2_on) : wishOff;
            ivWish.setImageDrawable(drawable);
        }
    }

    private void updateWarehouseIcon(boolean isWarehouse) {
        if (ivWarehouse != null) {
            Drawable warehouseOff = ContextCompat.getDrawable(context, R.drawable.ic_info_warehouse_off);
            Drawable drawable = isWarehouse ? ContextCompat.getDrawable(context, R.drawable.ic_info_warehouse_on) : warehouseOff;
            ivWarehouse.setImageDrawable(drawable);
        }
    }

    public void refreshCartCount() {
        try {
            ApiClient.getInstance(context).getRepository().fetchCartCount(new ApiClient.ResultCallback() {
                @Override
                public void onResult(Object response) {
                    // Only a CountResult whose result is "SUCCESS" updates the shared count and
                    // badge; failures and cancels leave both unchanged.
                    if (response instanceof CountResult) {
                        CountResult countResult = CountResult.class.cast(response);
                        if ("SUCCESS".equals(countResult.getResult())) {
                            ValreRaApplication.launchCount = countResult.getCount();
                            updateCartBadge();
                        }
                    }
                }

                @Override
                public void onFailure(int responseCode) {
                }

                @Override
                public void onCancel() {
                }
            });

        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    @OnClick
    void onBack() {
        onBackPressed();
    }

    @OnClick
    void moveToCart() {
        openShoppingBag(0);
    }

    @OnClick
    void goToHome() {
        try {
            // Returns to an existing main screen with its screens above cleared, asks it through
            // bReloadHome to reload, and finishes this screen with the reverse slide.
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("bReloadHome", true);
            startActivity(intent);
            finish();

        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    @OnClick
    void closeChatBot() {
        // Hides the chat bot entry for this screen only; no preference is changed.
        if (chatBotLayout != null) chatBotLayout.setVisibility(View.GONE);
    }

    @OnClick
    void openChatBot() {
        Intent intent = new Intent(context, ChatBotActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    @Override
    public void finish() {
        // Every finish plays the left-to-right slide, the reverse of the animation used to open
        // other screens here.
        super.finish();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 101 and 102 come back from the login screens opened by the warehouse and wish actions,
        // 10100 from the shopping bag and 10600 from the warehouse page. Other codes, including
        // 10401 and 10404 started here, reach only the super call.
        switch (requestCode) {
            case 101:
            case 102:
                // After a successful login the cart count, product URL and page are refreshed,
                // because the page content can depend on the session.
                if (resultCode == RESULT_OK) {
                    refreshCartCount();

                    Map<String, Object> params = new HashMap<>();
                    params.put("no", productInfo.getTitleText());
                    productUrl = ProductParser.appendQueryParams(PRODUCT_VIEW_URL, params);

                    reloadWebView(false);

                    if (data != null) {
                        // sRedirectInfo is split on "#", so "Title#url" opens MyCommonWebActivity
                        // with title "Title" and URL "url".
                        String redirectInfo = data.getStringExtra("sRedirectInfo");
                        if (!TextUtils.isEmpty(redirectInfo)) {
                            // sSupportTitle#sSupportRequestUrl
                            String[] sources = redirectInfo.split("#");
                            Intent targetIntent = new Intent(context, MyCommonWebActivity.class);
                            targetIntent.putExtra("sSupportTitle", sources[0]);
                            targetIntent.putExtra("sSupportRequestUrl", sources[1]);
                            startActivity(targetIntent);
                            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                        }
                        // A returned sSupportRequestUrl opens the support web screen with a header
                        // and no progress, under request code 10404.
                        String requestUrl = data.getStringExtra("sSupportRequestUrl");
                        if (!TextUtils.isEmpty(requestUrl)) {
                            Intent targetIntent = ActivityIntents.supportWebBuilder(context)
                                    .setHeaderUse(true)
                                    .setUrl(requestUrl)
                                    .setShowProgress(false)
                                    .build();
                            startActivityForResult(targetIntent, 10404);
                            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                        }
                    }
                }
                break;

            // Code 103 continues only with RESULT_OK; any other result returns before the super
            // call runs.
            case 103:
                if (resultCode != RESULT_OK) return;
                // falls through: a successful result reloads the page as well
            case 10300:
                // Also reached from 103; refreshes the cart count and reloads the page without the
                // loading dialog.
                refreshCartCount();

                Map<String, Object> params = new HashMap<>();
                params.put("no", productInfo.getTitleText());
                productUrl = ProductParser.appendQueryParams(PRODUCT_VIEW_URL, params);

                reloadWebView(false);
                break;

            case 10100:
                refreshCartCount();
                break;

            case 10600:
                if (resultCode == RESULT_OK) {
                    // sWarehouseSelectedNo is a "|"-separated list of product numbers. For
                    // "12|34|56" with product "34" the loop sets warehouseProduct to true. This
                    // case reads data without a null check, so an OK result must carry an intent.
                    String selectedNos = data.getStringExtra("sWarehouseSelectedNo");

                    if (!TextUtils.isEmpty(selectedNos)) {
                        warehouseProduct = false;
                        final String[] sources = selectedNos.split("\\|");
                        for (String value : sources) {
                            if (value.equals(productInfo.getTitleText())) {
                                warehouseProduct = true;
                                break;
                            }
                        }
                        warehouseClear = false;

                    } else {
                        warehouseProduct = false;
                        warehouseClear = true;
                    }
                    updateWarehouseIcon(warehouseProduct);
                }
                break;
        }
        // The super call runs for every request code except a non-OK 103, which returns early.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first, and leaves the screen only when there is
        // none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            try {
                Intent intent = null;
                // The result intent carrying wish and warehouse state is built only for a known
                // list position; otherwise RESULT_OK is set with a null intent.
                if (selectedPosition >= 0) {
                    intent = new Intent();
                    intent.putExtra("bWishProduct", productInfo.isLoaded());
                    intent.putExtra("iSelectedPosition", selectedPosition);
                    intent.putExtra("bWarehouseProduct", warehouseProduct);
                    intent.putExtra("bWarehouseClear", warehouseClear);
                }
                setResult(RESULT_OK, intent);
            } catch (Exception e) {
                AppLog.warnAndReport(e.getMessage());
                // If building the result fails, the caller still gets RESULT_OK without extras.
                setResult(RESULT_OK);
            }
            super.onBackPressed();
        }
    }

    @OnClick
    void onScrollTop() {
        if (webView != null) {
            webView.pageUp(true);
            setNavigatorVisibility(View.GONE);
        }
    }

    @OnClick
    public void showWarehouseDialog() {
        // Shown while the login state is checked; every outcome cancels it.
        loadingDialog.start();

        SessionManager.checkLoginState(context, new SessionManager.LoginStateCallback() {
            @Override
            public void onFailure() {
                loadingDialog.cancel();
                try {
                    OKAlertDialog.builder(context)
                            .setTitle(context.getString(R.string.informationTitle))
                            .setMessage(context.getString(R.string.networkWarring))
                            .build()
                            .show();
                } catch (Exception e) {
                    AppLog.warn(e.getMessage());
                }
            }

            @Override
            public void onGuest() {
                loadingDialog.cancel();
                try {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("sSupportRequestUrl", UrlConfig.loginUrl);
                    startActivityForResult(intent, 101);
                    RnProductInfoActivity.this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);

                } catch (Exception e) {
                    AppLog.warnAndReport(e.getMessage());
                }
            }

            @Override
            public void onLogin() {
                loadingDialog.cancel();
                try {
                    // The warehouse reply must be a ProductItem; its size data supplies the
                    // options of the warehouse dialog. Other reply types show nothing.
                    ApiClient.getInstance(context).getRepository().getWarehouse(productInfo.getTitleText(), new ApiClient.ResultCallback() {
                        @Override
                        public void onResult(Object response) {
                            if (response instanceof ProductItem) {
                                final ProductItem productItem = ProductItem.class.cast(response);

                                Dialog dialog = WarehouseOptionDialog.builder(context)
                                        .setMaxCount(0)
                                        .setProductNo(productInfo.getTitleText())
                                        .setOptions(productItem.getSizeData())
                                        .setCallback(new WarehouseOptionDialog.WarehouseCallback() {
                                            // Opens the warehouse page with code 10600, whose
                                            // result updates the warehouse icon and flags.
                                            private void openWarehouseIncome(View view) {
                                                final Intent intent = ActivityIntents.supportWebBuilder(context)
                                                        .setTitle(getString(R.string.warehouseIncome))
                                                        .setUrl(UrlConfig.warehouseUrl)
                                                        .build();
                                                startActivityForResult(intent, 10600);
                                                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                                            }

                                            @Override
                                            public void onSuccess(int retailNumber) {
                                                // Marks the product as warehoused for the back
                                                // result, switches the icon on, offers a snackbar
                                                // action that opens the warehouse page, and reports
                                                // the change to the page.
                                                warehouseProduct = true;
                                                updateWarehouseIcon(true);
                                                try {
                                                    SnackbarManager.showInfo(context, getString(R.string.wareHouseSuccessMessage))
                                                            .setAction(context.getString(R.string.move), view -> openWarehouseIncome(view))
                                                            .show();

                                                } catch (Exception e) {
                                                    AppLog.warn(e.getMessage());
                                                }
                                                notifyTypeFlag("warehouse", 1, 0);
                                            }

                                            @Override
                                            public void onUnavailable() {
                                                // Turns the icon off and tells the page the
                                                // warehouse flag is 0.
                                                updateWarehouseIcon(false);
                                                notifyTypeFlag("warehouse", 0, 0);
                                            }

                                            @Override
                                            public void onEdit() {
                                                // Editing opens the same warehouse page under 10600,
                                                // so its returned selection decides the icon state.
                                                final Intent intent = ActivityIntents.supportWebBuilder(context)
                                                        .setTitle(getString(R.string.warehouseIncome))
                                                        .setUrl(UrlConfig.warehouseUrl)
                                                        .build();
                                                startActivityForResult(intent, 10600);
                                                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                                            }

                                            @Override
                                            public void onClose() {
                                            }
                                        })
                                        .build();
                                try {
                                    dialog.show();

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
        });
    }

    @OnClick
    public void onWishToggle() {
        SessionManager.checkLoginState(context, new SessionManager.LoginStateCallback() {
            @Override
            public void onFailure() {
                try {
                    OKAlertDialog.builder(context)
                            .setTitle(getString(R.string.informationTitle))
                            .setMessage(getString(R.string.networkWarring))
                            .build()
                            .show();

                } catch (Exception e) {
                    AppLog.warn(e.getMessage());
                }
            }

            @Override
            public void onGuest() {
                try {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("sSupportRequestUrl", UrlConfig.loginUrl);
                    startActivityForResult(intent, 102);
                    RnProductInfoActivity.this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);

                } catch (Exception e) {
                    AppLog.warnAndReport(e.getMessage());
                }
            }

            @Override
            public void onLogin() {
                try {
                    // The server toggles the wish and replies with the wished product list and the
                    // total count; the new state is read from that reply, not inverted locally.
                    ApiClient.getInstance(context).getRepository().toggleWish(productInfo.getTitleText(), new ApiClient.ResultCallback() {
                        private void openWishList(View view) {
                            Intent intent = new Intent(context, RnWishActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("sSupportTitle", context.getString(R.string.navWishTitle));
                            intent.putExtra("sSupportRequestUrl", UrlConfig.wishUrl);
                            startActivityForResult(intent, 10401);
                            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                        }

                        @Override
                        public void onResult(Object response) {
                            if (response instanceof ObjectResponse) {
                                ObjectResponse objectResponse = ObjectResponse.class.cast(response);
                                if ("SUCCESS".equals(objectResponse.getCode())) {
                                    // wishData is a "|"-separated list of product numbers. With
                                    // "101|205" and product "205" the product counts as wished; an
                                    // empty list or a parse failure leaves it unwished.
                                    boolean value = false;
                                    try {
                                        if (!TextUtils.isEmpty(objectResponse.getData().getWishData())) {
                                            final String keys = objectResponse.getData().getWishData();
                                            final String[] items = keys.split("\\|");
                                            for (String key : items) {
                                                if (productInfo.getTitleText().equals(key)) {
                                                    value = true;
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        AppLog.warnAndReport("(" + productInfo.getTitleText() + "), " + e);
                                    }

                                    productInfo.setLoaded(value);
                                    // An empty wishCount is shown as 0; otherwise it must parse as
                                    // an integer.
                                    int quantity = TextUtils.isEmpty(objectResponse.getData().getWishCount()) ? 0 : Integer.parseInt(objectResponse.getData().getWishCount());
                                    updateWishState(quantity, value);

                                    // The snackbar with the wish-list action appears only when the
                                    // product was added.
                                    if (value) {
                                        SnackbarManager.showSuccess(context, getString(R.string.addWishSuccess))
                                                .setDuration(6)
                                                .setAction(getString(R.string.move), view -> openWishList(view))
                                                .show();
                                    }

                                    // Passes the new wish state and count to the page, for example
                                    // changeTypeFlag('zzim', 1, 4).
                                    notifyTypeFlag("zzim", value ? 1 : 0, quantity);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int responseCode) {
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } catch (Exception e) {
                    AppLog.warnAndReport(e.getMessage());
                }
            }
        });
    }

    @OnClick
    public void onShare() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Shares the current product URL as plain text through the system chooser.
        sendIntent.putExtra(Intent.EXTRA_TEXT, productUrl);
        sendIntent.setType("text/plain");
        Intent shareIntent = Intent.createChooser(sendIntent, null);
        startActivity(shareIntent);
    }

    @OnClick
    void showPayment() {
        try {
            // With no note the button does nothing. showPayment compares the note exactly with
            // "on" and "size", unlike the ignore-case check in loadProductInfo.
            if (TextUtils.isEmpty(productInfo.getNote())) return;

            if (("on".equals(productInfo.getNote())) || ("size".equals(productInfo.getNote()))) {
                // With no parsed options nothing is shown, which matches the sold-out look of the
                // button.
                if (buyOptions.size() > 0) {
                    try {
                        // The dialog gets the shared selectedOptions list, the price data from the
                        // image and thumbnail URLs, the buy notice, optionListener for its actions
                        // and the sold-out flag as setHasVary.
                        OptionDialogToInfo.create(RnProductInfoActivity.this)
                                .setOptions(buyOptions)
                                .setSelectedOptions(selectedOptions)
                                .setPriceFormat("", productInfo.getImageUrl(), productInfo.getThumbnailUrl())
                                .setReadMeFile(buyItNotice)
                                .setCallback(optionListener)
                                .setHasVary(productInfo.isSoldOut())
                                .build()
                                .show();

                    } catch (Exception e) {
                        AppLog.warnAndReport(e.getMessage());
                    }
                }

            } else {
                // Any other note means the product cannot be bought in the app.
                SnackbarManager.showWarn(context, getString(R.string.purchaseNotSupport)).show();
            }

        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * Receives the option dialog's actions; both add to the cart through ProductParser.submitCart
     * and differ in the mode string and in what happens after success.
     */
    private OptionActionListener optionListener = new OptionActionListener() {
        @Override
        public void onBasket(List<Counter> selectedItems) {
            try {
                if (selectedItems.size() > 0) {
                    // The empty mode adds to the cart and then shows a snackbar, and an empty
                    // selection only shows a warning.
                    ProductParser.submitCart(context, productInfo.getTitleText(), "", selectedItems, response -> showCartAddedMessage(response));
                } else {
                    SnackbarManager.showWarn(context, getString(R.string.optionNotSelected)).show();
                }
            } catch (Exception e) {
                AppLog.reportError(e);
            }
        }

        @Override
        public void onBuy(List<Counter> selectedItems) {
            try {
                if (selectedItems.size() > 0) {
                    // "buyNow" mode opens the shopping bag straight after a successful submission.
                    ProductParser.submitCart(context, productInfo.getTitleText(), "buyNow", selectedItems, response -> openCartForPurchase(response));
                } else {
                    try {
                        SnackbarManager.showWarn(context, getString(R.string.optionNotSelected)).show();

                    } catch (Exception e) {
                        // ignore.
                    }
                }
            } catch (Exception e) {
                AppLog.reportError(e);
            }
        }

        @Override
        public void onClose() {
        }

        private void openCartForPurchase(int from) {
            // The saved selection is cleared so the next option dialog starts empty.
            selectedOptions.clear();
            openShoppingBag(from);
        }

        private void showCartAddedMessage(int from) {
            // The cart count is refreshed first so the badge matches the added items before the
            // snackbar offers to open the bag.
            refreshCartCount();
            selectedOptions.clear();

            SnackbarManager.showSuccess(context, getString(R.string.cartMove))
                    .setDuration(6)
                    .setAction(getString(R.string.move), view -> onMoveClick(from, view))
                    .show();
        }

        private void onMoveClick(int from, View view) {
            openShoppingBag(from);
        }
    };

    public void notifyTypeFlag(String flag, int typeState, int typeCount) {
        // Counts below 1 are sent as 0, so -3 becomes 0.
        if (typeCount < 1) typeCount = 0;

        try {
            AppLog.debugVarargs(flag, typeState, typeCount);
            // Calls the page's changeTypeFlag function through a javascript: URL; the flag is
            // placed inside single quotes without escaping, so it must not contain quotes.
            webView.loadUrl("javascript:changeTypeFlag('" + flag + "', " + typeState + ", " + typeCount + ")");

        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    public void showPhotoReviews(JSONArray photoReviews) {
        // A null array is ignored. Otherwise each entry's string form becomes one URL in the photo
        // review dialog.
        if (photoReviews == null) return;
        try {
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < photoReviews.length(); i++) {
                urls.add(photoReviews.optString(i));
            }
            PhotoReviewDialog.newBuilder(context)
                    .setUrls(urls)
                    .build()
                    .show();

        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    public void setNavigatorVisibility(int visibility) {
        try {
            if (navigatorTop != null) {
                // The visibility is set only when it changes, and only one of VISIBLE, INVISIBLE
                // or GONE is accepted; any other value is logged and ignored.
                if (navigatorTop.getVisibility() == visibility) return;

                if ((visibility == View.VISIBLE) || (visibility == View.INVISIBLE) || (visibility == View.GONE)) {
                    navigatorTop.setVisibility(visibility);

                } else {
                    AppLog.debug("Not support visibility.");
                }
            }
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

}
