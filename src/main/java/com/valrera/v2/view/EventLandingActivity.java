/*
 * Shows an event page in a WebView, with a header title, a share button and a jump-to-top button.
 * onCreate reads the title and URL from the intent and loads the page straight away. The web
 * client then routes actions from the page. Some actions load other URLs in place, others open
 * common web pages, product lists or shopping-bag screens. A scroll listener shows the top button
 * once the page is scrolled far enough. A network alert offers a retry, which calls loadEventPage
 * to check the connection before reloading. Returning from the shopping bag refreshes the cart
 * count stored on the application class.
 */
package com.valrera.v2.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.dto.CountResult;
import listener.OptionActionListener;
import app.model2.CategoryInfo;
import app.model2.Counter;
import app.network2.ApiClient;
import app.util.ActivityIntents;
import app.util.AppWebViewClient;
import app.util.CommonUtils;
import app.util.DeviceUtils;
import app.util.AppLog;
import app.util.ProductParser;
import app.util.WebViewManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.OKAlertDialog;
import com.valrera.v2.dialog.ValreRaLoadingDialog;
import com.valrera.v2.widget.ScrollWebView;

import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ui.SnackbarManager;

public class EventLandingActivity extends ValreRaBaseActivity {
    @BindView(R.id.event_navigator_share)
    ImageView ivNavigatorShare;
    @BindView(R.id.event_navigator_top)
    ImageView ivNavigatorTop;
    @BindView(R.id.event_header_tv)
    TextView tvTitle;
    @BindView(R.id.webview)
    ScrollWebView webView;

    /**
     * Both come from intent extras. url is replaced by onLayerAction, and it is the URL that share
     * sends and retry reloads.
     */
    private String title, url;
    /**
     * Shown only by loadEventPage when the connection check fails. Retry runs loadEventPage again,
     * and Close finishes the screen.
     */
    private OKAlertDialog alertDialog;
    private ValreRaLoadingDialog.LoadingController loadingController;
    private ScrollWebView.ScrollChangeListener scrollListener;

    /**
     * The listener is built once here, so onCreate can register the same instance on the web view.
     */
    public EventLandingActivity() {
        this.scrollListener = (scrollX, scrollY, oldScrollX, oldScrollY) -> {
            EventLandingActivity.this.updateTopButtonVisibility(scrollX, scrollY, oldScrollX, oldScrollY);
        };
    }

    /**
     * The listener passes its second value, the vertical offset, as scrollY. The
     * top button shows from 1000 px down and hides above that.
     */
    private void updateTopButtonVisibility(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY < 1000) {
            ivNavigatorTop.setVisibility(View.GONE);
        } else {
            ivNavigatorTop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the network first. On success it starts the loading dialog and loads the current url,
     * which the page-finished callback later closes. On failure it shows the alert unless the
     * alert is already showing, which avoids stacking dialogs. A cancel does nothing.
     */
    private void loadEventPage() {
        try {
            if (null != webView) {
                ApiClient.getInstance(context).getRepository().checkConnection(new ApiClient.ResultCallback() {
                    @Override
                    public void onFailure(int err) {
                        if (null != alertDialog && !alertDialog.isShowing()) {
                            alertDialog.show();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onResult(Object result) {
                        loadingController.start();
                        webView.loadUrl(url);
                    }
                });
            }
        } catch (Exception exception) {
            AppLog.warn(exception.getMessage());
        }
    }

    /**
     * The item_type query key in exhibitionUrl selects the path. When it is present, only
     * "SCRATCH" opens a product list, and any other type does nothing. When it is absent, a
     * product list opens with the decoded title, the tab URL and the tab name. onPromotionAction
     * passes its url as tabUrl and its type as exhibitionUrl, with allowHistory false.
     */
    private void openLanding(String encodedTitle, String tabUrl, String tabName, String exhibitionUrl, boolean allowHistory) {
        Map<String, String> dataMap = CommonUtils.uriToMap(Uri.parse(exhibitionUrl));
        if (dataMap.containsKey("item_type")) {
            String type = dataMap.get("item_type");
            if ("SCRATCH".equals(type)) {
                CategoryInfo categoryInfo = new CategoryInfo();
                Gson gson = new Gson();
                Intent intent = ActivityIntents.rnProductListBuilder(context)
                        .setCategory(gson.toJson(categoryInfo)).setRequestUrl(exhibitionUrl).build();

                try {
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                } catch (Exception e) {
                    AppLog.warnAndReport(e.getMessage());
                }
            }
        } else {
            try {
                // For example, "Spring%20Sale" decodes to "Spring Sale". If decoding fails, the
                // raw value is kept and only a warning is logged.
                encodedTitle = URLDecoder.decode(encodedTitle, "UTF-8");
            } catch (Exception exception) {
                AppLog.warn(exception.getMessage());
            }

            // Without a tab url the decoded title is used as the tab url
            if (TextUtils.isEmpty(tabUrl)) {
                tabUrl = encodedTitle;
                encodedTitle = "";
            }
            CategoryInfo categoryInfo = new CategoryInfo();
            Gson gson = new Gson();
            Intent intent = ActivityIntents.rnProductListBuilder(context)
                    .setCategory(gson.toJson(categoryInfo)).setRequestUrl(exhibitionUrl).setTabUrl(tabUrl)
                    .setTitle(encodedTitle).setTabName(tabName).build();

            try {
                startActivity(intent);

                // When allowHistory is true, this screen is finished with a fade, so back skips
                // it. When it is false, this screen stays under the new one.
                if(allowHistory) {
                    finish();
                    overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                } else {
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                }
            } catch (Exception e) {
                AppLog.warnAndReport(e.getMessage());
            }
        }
    }

    /**
     * bagIndex travels as an int extra under the "sSupportRequestUrl" key. Request code 10100
     * makes the return path refresh the cart count. SINGLE_TOP reuses the bag screen if it is
     * already on top.
     */
    private void openShoppingBag(int bagIndex) {
        Intent intent = new Intent(context, ShoppingBagActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("sSupportTitle", getString(R.string.shoppingBagTitle));
        intent.putExtra("sSupportRequestUrl", bagIndex);
        startActivityForResult(intent, 10100);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    /**
     * Writes the count to ValreRaApplication.launchCount only when the result is a CountResult
     * whose status is "SUCCESS". Failures and cancels leave the old value in place.
     */
    private void refreshCartCount() {
        try {
            ApiClient.getInstance(context).getRepository()
                    .fetchCartCount(new ApiClient.ResultCallback() {
                        @Override
                        public void onFailure(int err) {

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onResult(Object result) {
                            if (result instanceof CountResult) {
                                CountResult countResult = CountResult.class.cast(result);

                                if ("SUCCESS".equals(countResult.getResult())) {
                                    ValreRaApplication.launchCount = countResult.getCount();
                                }
                            }
                        }
                    });
        } catch (Exception exception) {
            AppLog.warnAndReport(exception.getMessage());
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only code 10100, the shopping bag's result, is handled; every other code goes straight
        // to super.
        switch (requestCode) {
            case 10100:
                refreshCartCount();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_event_landing);
        // context is set before binding and before the builders below, because they all take it.
        context = EventLandingActivity.this;
        ButterKnife.bind(EventLandingActivity.this);
        loadingController = ValreRaLoadingDialog.builder(context).build();
        title = getIntent().getStringExtra("sSupportTitle");
        url = getIntent().getStringExtra("sSupportRequestUrl");
        ivNavigatorShare.setVisibility(View.GONE);
        WebViewManager.create(context)
                .configure(webView);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new AppWebViewClient(context) {
            @Override
            public void openCommonWeb(String parameter, boolean allowCache) {
                // The title and url keys default to "" when they are missing. A target whose path
                // is exactly "/boards/" gets the member Q&A title instead. This screen is finished
                // after the new one starts, and allowCache is passed as the history flag.
                Map<String, String> dataMap = parseQuery(parameter);

                try {
                    String title = dataMap.containsKey("title") ? dataMap.get("title") : "";
                    String moveUrl = dataMap.containsKey("url") ? dataMap.get("url") : "";

                    try {
                        if ("/boards/".equals(Uri.parse(moveUrl).getPath())) {
                            title = EventLandingActivity.this.context.getString(R.string.memberQnATitle);
                        }
                    } catch (Exception exception) {
                        AppLog.warn(exception.getMessage());
                    }

                    Intent intent = new Intent(EventLandingActivity.this.context, MyCommonWebActivity.class);
                    intent.putExtra("sSupportTitle", title);
                    intent.putExtra("sSupportRequestUrl", moveUrl);
                    intent.putExtra("bSupportIsHistory", allowCache);

                    try {
                        EventLandingActivity.this.startActivity(intent);
                        EventLandingActivity.this.finish();
                        EventLandingActivity.this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                    } catch (Exception e) {
                        AppLog.warnAndReport(e.getMessage());
                    }
                } catch (Exception exception) {
                    AppLog.warn(exception.getMessage());
                }
            }

            @Override
            public void openBrandList(String query) {

            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                // Closes the loading dialog after every page load, whichever path started it.
                loadingController.cancel();
            }

            @Override
            public void onLayerAction(String url) {
                // Updating the field keeps share and retry pointed at the page now shown. The
                // share button appears only after such a layer load.
                EventLandingActivity.this.url = url;
                ivNavigatorShare.setVisibility(View.VISIBLE);
                webView.loadUrl(url);
            }

            @Override
            public void onSchemeAction(String query) {
                EventLandingActivity.this.finish();
            }

            @Override
            public void openPageFromQuery(String query) {
                Map<String, String> dataMap = CommonUtils.parseQueryDecoded(query);
                // A missing url key gives "", which the prefix rule below turns into the base URL
                // alone.
                String url = dataMap.containsKey("url") ? dataMap.get("url") : "";

                // Any value that starts with "http", including "https", is loaded as it is. A
                // relative value such as "/event/7" becomes the base URL followed by "/event/7".
                if (!(url.startsWith("https") || url.startsWith("http"))) {
                    url = UrlConfig.baseUrl + url;
                }
                webView.loadUrl(url);
            }

            @Override
            public void onPromotionAction(String name, String url, String type) {
                // An empty tab name and allowHistory false are passed, so this screen stays in the
                // back stack.
                EventLandingActivity.this.openLanding(name, url, "", type, false);
            }
        });
        webView.setOnScrollChangeListener(scrollListener);
        tvTitle.setText(title);
        // Hidden at start. The scroll listener shows it once the vertical offset reaches 1000.
        ivNavigatorTop.setVisibility(View.GONE);

        // Built once here and reused by every failed connection check.
        alertDialog = OKAlertDialog.builder(context)
                .setTitle(getString(R.string.informationTitle))
                .setMessage(getString(R.string.networkNotConnected))
                .setPositiveButton(getString(R.string.retry), () -> retryLoad())
                .setNegativeButton(getString(R.string.close), () -> closeDialog())
                .build();

        // The first load skips the connection check that loadEventPage makes, and any exception
        // from it is ignored.
        try {
            loadingController.start();
            webView.loadUrl(url);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onSessionCleared() {

    }

    private void retryLoad() {
        EventLandingActivity.this.loadEventPage();
    }

    private void closeDialog() {
        EventLandingActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        // Each teardown step has its own try, so a failure in one still lets the rest run and
        // super.onDestroy is always reached. The web view's clients are removed before destroy,
        // and afterwards the webView field is null.
        try {
            if (null != alertDialog) {
                alertDialog.dismiss();
            }
        } catch (Exception ignored) {

        }

        if (null != loadingController) {
            try {
                loadingController.cancel();
            } catch (Exception exception) {
                AppLog.warn(exception.getMessage());
            }
        }
        try {
            webView.clearHistory();
            webView.destroyDrawingCache();
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.removeAllViews();
            webView.clearCache(true);
            webView.removeAllViewsInLayout();
            webView.setVisibility(View.GONE);
            webView.destroy();
            webView = null;
        } catch (Exception ignored) {

        }
        super.onDestroy();
    }

    @OnClick(R.id.event_navigator_share)
    void onNavigatorShare() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        intent.setType("text/plain");
        // Shares the current url as plain text through the system chooser, with no chooser title.
        startActivity(Intent.createChooser(intent, null));
    }

    @OnClick(R.id.event_back_ly)
    void onBack() {
        // Sends the header back button through the same back handling as the system back key.
        onBackPressed();
    }

    @OnClick(R.id.event_navigator_top)
    void onNavigatorTop() {
        // pageUp(true) jumps to the top of the page. The button is hidden at once instead of
        // waiting for the scroll listener.
        webView.pageUp(true);
        ivNavigatorTop.setVisibility(View.GONE);
    }


    /**
     * Option callbacks for one product. onBasket adds to the cart and onBuy buys now. An empty selection
     * shows a warning instead of submitting. Errors are reported, not thrown.
     */
    public OptionActionListener createOptionListener(final String powerItemId) {
        return new OptionActionListener() {
            @Override
            public void onBasket(List<Counter> counters) {
                try {
                    // An empty selection shows the option-not-selected warning and never reaches
                    // submitCart.
                    if (counters.size() > 0) {
                        // The "" mode adds to the cart. Its callback refreshes the count and
                        // offers a snackbar action that opens the bag at the returned page.
                        ProductParser.submitCart(EventLandingActivity.this.context, powerItemId, "", counters,
                                movePage -> this.showMoveDialog(movePage));
                    } else {
                        SnackbarManager.showWarn(EventLandingActivity.this.context, getString(R.string.optionNotSelected)).show();
                    }
                } catch (Exception ex) {
                    AppLog.reportError(ex);
                }
            }

            @Override
            public void onBuy(List<Counter> counters) {
                try {
                    if (counters.size() > 0) {
                        // The "buyNow" mode hands the returned page to buyNow, which picks which
                        // bag tab to open.
                        ProductParser.submitCart(EventLandingActivity.this.context, powerItemId, "buyNow", counters,
                                movePage -> buyNow(movePage));
                    } else {
                        SnackbarManager.showWarn(EventLandingActivity.this.context, getString(R.string.optionNotSelected)).show();
                    }
                } catch (Exception ex) {
                    AppLog.reportError(ex);
                }
            }

            // Locale.KOREA.getCountry() is "KR". A delivery country matching it, ignoring case,
            // opens the bag at movePage, and any other country opens index 0.
            private void buyNow(int movePage) {
                if (Locale.KOREA.getCountry()
                        .equalsIgnoreCase(DeviceUtils.getDeliveryCountry(EventLandingActivity.this.context))) {
                    openShoppingBag(movePage);
                } else {
                    openShoppingBag(0);
                }
            }

            // The cart count is refreshed before the snackbar shows, so it is current when the bag
            // opens from the snackbar's move action.
            private void showMoveDialog(int movePage) {
                EventLandingActivity.this.refreshCartCount();
                SnackbarManager.showSuccess(EventLandingActivity.this.context, getString(R.string.cartMove))
                        .setDuration(6)
                        .setAction(getString(R.string.move), view -> showShoppingBagAfterClick(movePage, view)).show();
            }

            private void showShoppingBagAfterClick(int movePage, View view) {
                openShoppingBag(movePage);
            }

            @Override
            public void onClose() {

            }
        };
    }
}
