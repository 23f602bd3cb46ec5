/*
 * Hosts the shopping bag and checkout web pages in a ScrollWebView and sends every navigation the
 * page attempts through PageWebViewClient.handleUrl. That method lets the WebView load the URL,
 * restarts the start page, or hands the URL to another activity, an external app or the store.
 * onCreate reads pageMode from the intent, and loadStartUrl uses it to choose the basket or order
 * URL each time the flow restarts. Page start and finish events reach webViewListener, which shows
 * and hides the loading dialog and changes the header for basket and order-result pages. onPause
 * copies a session cookie from the payment host into the inherited paymentSessionCookie, and
 * onDestroy clears it and tears down the WebView.
 */
package com.valrera.v2.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.NoticeDialog;
import com.valrera.v2.dialog.ValreRaLoadingDialog;
import com.valrera.v2.dialog.WooriDialog;
import com.valrera.v2.r2.view.MainActivity;
import com.valrera.v2.widget.ScrollWebView;

import app.model2.BannerList;
import app.model2.ProductInfo;
import app.util.ActivityIntents;
import app.util.AppHelper;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.NoticeManager;
import app.util.WebViewManager;

import java.net.URLDecoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import ui.CustomWebChromeClient;

/**
 * Reads two extras: "sSupportTitle" for the header and "sSupportRequestUrl" as an int page mode.
 * The screens it opens get the same key holding a String URL instead.
 */
public class ShoppingBagActivity extends ValreRaBaseActivity {
    /**
     * Bound by ButterKnife in onCreate and set to null in onDestroy, so the client callbacks check
     * it before use.
     */
    @BindView(R.id.webView)
    ScrollWebView webView;
    @BindView(R.id.support_header_tv)
    TextView tvHeader;
    private Unbinder unbinder;

    /**
     * Built in onCreate before any WebViewClient is attached, so onPageStarted2 can call start()
     * without a null check.
     */
    private ValreRaLoadingDialog.LoadingController loadingDialog;
    /**
     * 0 selects UrlConfig.basketUrl and any other value selects UrlConfig.orderUrl. It is read
     * once in onCreate and reused by every loadStartUrl call.
     */
    private int pageMode;

    /**
     * Callback pair that PageWebViewClient forwards its page start and finish events to, so the
     * dialog and header are updated here rather than in the client.
     */
    public interface PageListener {
        void onPageStarted2(String url);
        void onPageFinished2(String url);
    }

    private PageListener webViewListener = new PageListener() {
        @Override
        public void onPageStarted2(String url) {
            // Runs on every page start, redirects included; the matching onPageFinished2 cancels
            // it.
            loadingDialog.start();
            if (url != null) {
                // The header is chosen by URL substring. A URL that matches neither path keeps the
                // current text, such as the title extra set in onCreate.
                if (url.contains("/baskets/basket_view")) {
                    if (tvHeader != null) {
                        tvHeader.setText(getString(R.string.shoppingBagTitle));
                    }
                } else if (url.contains("/baskets/order_result")) {
                    if (tvHeader != null) {
                        tvHeader.setText(getString(R.string.shoppingBagResult));
                    }
                }
            }
        }

        @Override
        public void onPageFinished2(String url) {
            // The cancel is wrapped and its exceptions dropped, so a dialog failure never escapes
            // the WebView callback.
            try {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
            } catch (Exception ex) {
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Slides this screen out to the right, the reverse of the right-to-left slide used when
        // this screen opens others.
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 101 comes from the LoginActivity launch in handleUrl. Any result, including
        // a cancel, reloads the page so it renders with the current session. Event landings use
        // 10900 and do not reload.
        if (requestCode == 101 || requestCode == 10800) {
            webView.reload();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            /** 장바구니 -> 뒤로가기 */
            if (webView.getUrl().contains(UrlConfig.basketUrl) || webView.getUrl().equals("/mypage/afterbuy_view")
                    || webView.getUrl().contains("/order_result")) {
                // On the basket, after-buy and order-result pages, back leaves the activity
                // instead of walking web history.
                super.onBackPressed();
            }
            /** 결제 페이지에서는 처음 페이지를 다시 불러옴 */
            else if (webView.getUrl().contains(UrlConfig.checkoutUrl)) {
                // From checkout, history is cleared and the start page reloaded rather than
                // stepping back, so back never returns into the payment pages.
                webView.clearHistory();
                loadStartUrl();
            } else {
                // On any other page, back is a normal step back in web history.
                webView.goBack();
            }
        } else {
            // With no web history, the default back handling finishes the activity, which runs the
            // finish override and its animation.
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_shopping);
        // The inherited context must be this activity, because handleUrl casts it to Activity to
        // test isFinishing.
        context = this;
        unbinder = ButterKnife.bind(this);
        // Created before the WebView client is attached and before the first load, which
        // webViewListener relies on.
        loadingDialog = ValreRaLoadingDialog.builder(context).build();
        // A missing or empty title becomes "", so the header never gets null.
        String title = getIntent().getStringExtra("sSupportTitle");
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        tvHeader.setText(title);
        // With no extra, or a String stored under this key, getIntExtra returns the default 0,
        // which selects the basket page.
        pageMode = getIntent().getIntExtra("sSupportRequestUrl", 0);
        AppLog.debug("page: " + pageMode);
        // If binding did not resolve the view, it is looked up and a warning is reported. The
        // method then returns before any client is attached or any URL is loaded.
        if (webView == null) {
            webView = findViewById(R.id.webView);
            AppLog.warnAndReport("WebView is empty.");
            return;
        }
        // Settings are applied before the clients and the first load, so they already hold for the
        // start page.
        WebViewManager.create(context).configure(webView);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Attached before loadStartUrl so the first page's start and finish events reach
        // webViewListener.
        webView.setWebViewClient(new PageWebViewClient(webViewListener));
        webView.setWebChromeClient(new CustomWebChromeClient());
        loadStartUrl();
    }

    private void loadStartUrl() {
        // For example, pageMode 0 loads basketUrl and pageMode 1 loads orderUrl.
        String url = pageMode == 0 ? UrlConfig.basketUrl : UrlConfig.orderUrl;
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // The cookie copy is cleared first, so it is gone even if the teardown below throws.
        paymentSessionCookie = "";
        try {
            // Each teardown stage has its own try, so a dialog failure does not skip releasing the
            // WebView.
            loadingDialog.cancel();
        } catch (Exception ex) {
        }
        try {
            webView.clearHistory();
            webView.destroyDrawingCache();
            // Clients are detached before destroy, so late page events no longer reach handleUrl
            // or webViewListener.
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.removeAllViews();
            webView.clearCache(true);
            webView.removeAllViewsInLayout();
            webView.setVisibility(View.GONE);
            webView.destroy();
            // The field is nulled so that checks such as the one in onPageFinished skip a
            // destroyed view.
            webView = null;
        } catch (Exception ex) {
            AppLog.warn(ex.getMessage());
        }
        try {
            // Unbinding happens after the WebView is released; failures are ignored so
            // super.onDestroy always runs.
            unbinder.unbind();
        } catch (Exception ex) {
        }
        super.onDestroy();
    }

    /**
     * Does nothing when the base class reports a cleared session.
     */
    @Override
    protected void onSessionCleared() {
    }

    @Override
    protected void onPause() {
        // Runs on every pause, including when handleUrl hands off to a payment app or browser, and
        // reads the payment host's cookies at that moment.
        super.onPause();
        /** 결제 세션 추출 */
        String cookies = CookieManager.getInstance().getCookie("https://wpay.inicis.com");
        if (cookies != null) {
            // The cookie header has the form "a=1; PHPSESSID=x", so parts keep their leading
            // space. " PHPSESSID=x" matches "sessid" and is stored whole. When several parts
            // match, the last one wins.
            String[] cookieArray = cookies.split(";");
            for (int j = 0; j < cookieArray.length; j++) {
                if (cookieArray[j].toLowerCase().contains("session") || cookieArray[j].toLowerCase().contains("sessid")) {
                    paymentSessionCookie = cookieArray[j];
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Final so the dialog listener below can stamp and save the same object.
        final BannerList.Banner notice;
        try {
            NoticeManager noticeManager = NoticeManager.getInstance();
            // A null result means there is no notice to show, and resume continues without a
            // dialog; lookup errors are reported and also skip the dialog.
            notice = noticeManager.getNotice(214);
            if (notice == null) return;
        } catch (Exception ex) {
            AppLog.reportError(ex);
            return;
        }
        try {
            NoticeDialog dialog = NoticeDialog.newBuilder(context)
                    .setNotice(notice).setListener(new NoticeDialog.NoticeDialogListener() {
                        @Override
                        public void onSkip() {
                        }

                        @Override
                        public void onGoApp() {
                            // Only onGoApp records a shown time and saves the notice; onSkip and
                            // onResult leave it unchanged.
                            notice.setShownAt(Calendar.getInstance().getTimeInMillis());
                            try {
                                NoticeManager.getInstance().updateNotice(notice);
                            } catch (Exception ex) {
                                AppLog.warnAndReport(ex.getMessage());
                            }
                        }

                        @Override
                        public void onResult(boolean agree) {
                        }
                    }).build();
            // Build and show failures are dropped, so a notice problem never interrupts resume.
            dialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Click handler that runs the same logic as the system back button.
     */
    @OnClick
    void onBack() {
        onBackPressed();
    }

    /**
     * Inner class that reads the activity's context and webView and starts activities on its
     * behalf. Both shouldOverrideUrlLoading overloads end in handleUrl.
     */
    class PageWebViewClient extends WebViewClient {
        private PageListener listener;
        public PageWebViewClient(PageListener listener) {
            this.listener = listener;
        }

        /**
         * Returning true keeps the WebView from loading the URI, because it was handled here or
         * deliberately dropped. Returning false lets the WebView load it. The method also returns
         * false while the activity is finishing and after any exception, which the outer catch
         * logs.
         */
        private boolean handleUrl(Uri uri) {
            if (((Activity) context).isFinishing()) return false;
            try {
                AppLog.debugVarargs(uri.toString(), uri.getPath(), uri.getQuery());
                // goapp URIs are in-page commands, dispatched by host.
                if ("goapp".equals(uri.getScheme())) {
                    if ("back".equals(uri.getHost())) {
                        loadStartUrl();
                        return true;
                    } else if ("event".equals(uri.getHost())) {
                        Intent intent;
                        Map<String, String> map = new HashMap<>();
                        // Splitting with "=" drops an empty trailing value, so
                        // "title=&url=%2Fevent%2Fx" loses title through the caught index error and
                        // keeps url "/event/x". "a=b=c" keeps only "b". A missing query throws and
                        // is caught by the outer handler.
                        String[] params = uri.getEncodedQuery().split("&");
                        for (int i = 0; i < params.length; i++) {
                            String[] pair = params[i].split("=");
                            try {
                                String value = pair[1];
                                String name = pair[0];

                                if (TextUtils.isEmpty(value)) {
                                    value = "";
                                }
                                map.put(name, Uri.decode(value));
                            } catch (Exception ex) {
                            }
                        }
                        String url = map.get("url");
                        // Without a url, this branch falls through to return false, so the WebView
                        // is left to load the goapp URI.
                        if (!TextUtils.isEmpty(url)) {
                            url = UrlConfig.baseUrl + url;
                            /** 보통 타입 */
                            intent = new Intent(context, EventLandingActivity.class);
                            intent.putExtra("sSupportTitle", map.get("title"));
                            intent.putExtra("sSupportRequestUrl", url);
                            // Request code 10900 is not one that onActivityResult reloads for.
                            startActivityForResult(intent, 10900);
                            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                            return true;
                        }
                    } else if ("modal".equals(uri.getHost())) {
                        Map<String, String> map = new HashMap<>();
                        String[] params = uri.getEncodedQuery().split("&");
                        for (int i = 0; i < params.length; i++) {
                            // Splitting at the first "=" keeps later ones, so "return_url=a=b"
                            // gives value "a=b". A part with no "=" gives idx -1, substring(0, -1)
                            // throws, and the part is skipped.
                            int idx = params[i].indexOf("=");
                            try {
                                String value = params[i].substring(idx + 1);
                                String name = params[i].substring(0, idx);
                                if (TextUtils.isEmpty(value)) {
                                    value = "";
                                }
                                map.put(name, Uri.decode(value));
                            } catch (Exception ex) {
                            }
                        }
                        String url = map.get("url");
                        String returnUrl = map.get("return_url");
                        // Both url and return_url are required. The URI is consumed either way, so
                        // the WebView never loads the goapp link.
                        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(returnUrl)) {
                            url = UrlConfig.baseUrl + url;
                            AppLog.debugVarargs(url, returnUrl);
                            try {
                                // Links the dialog reports back to the callback open outside the
                                // app through openInBrowser.
                                WooriDialog dialog = WooriDialog.builder(context)
                                        .setUrl(url)
                                        .setReturnUrl(returnUrl)
                                        .setCallback(link -> openInBrowser(link))
                                        .build();
                                dialog.show();
                            } catch (Exception ex) {
                                AppLog.warn(ex.getMessage());
                            }
                        }
                        return true;
                    } else if ("self".equals(uri.getHost())) {
                        Map<String, String> map = new HashMap<>();
                        String[] params = uri.getEncodedQuery().split("&");
                        for (int i = 0; i < params.length; i++) {
                            int idx = params[i].indexOf("=");
                            try {
                                String value = params[i].substring(idx + 1);
                                String name = params[i].substring(0, idx);
                                if (TextUtils.isEmpty(value)) {
                                    value = "";
                                }
                                map.put(name, Uri.decode(value));
                            } catch (Exception ex) {
                            }
                        }
                        String url = map.get("url");
                        // Only this exact path opens a screen; any other url is consumed without
                        // effect.
                        if ("/event/woori_card".equals(url)) {
                            Intent intent = ActivityIntents.supportWebBuilder(context)
                                    .setHeaderUse(true)
                                    .setTitle(getString(R.string.wooricardTitle))
                                    .setUrl(UrlConfig.baseUrl + url).build();
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                        }
                        return true;
                    }
                    return false;
                } else if ("valrera".equals(uri.getScheme())) {
                    if ("new".equals(uri.getHost())) {
                        // Event paths, as judged by CommonUtils.hasEventPath, open the support web
                        // screen with the full URI.
                        if (CommonUtils.hasEventPath(uri)) {
                            Intent intent = ActivityIntents.supportWebBuilder(context)
                                    .setTitle("").setUrl(uri.toString()).build();
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                        } else {
                            String url = uri.toString();
                            try {
                                // The whole URI is decoded before its query is mapped. If decoding
                                // fails, the raw string is used.
                                url = URLDecoder.decode(uri.toString(), "UTF-8");
                            } catch (Exception ex) {
                            }
                            Map<String, String> target = CommonUtils.uriToMap(Uri.parse(url));
                            String title = "";
                            if (target.containsKey("title")) {
                                try {
                                    // The title is decoded a second time, so a doubly encoded
                                    // value such as "%2520" ends up as a plain space.
                                    title = URLDecoder.decode(target.get("title"), "UTF-8");
                                } catch (Exception ex) {
                                    AppLog.warnAndReport(ex.getMessage());
                                }
                            }
                            String targetUrl = "";
                            if (target.containsKey("url")) {
                                targetUrl = target.get("url");
                                // The "http" prefix test also matches https. Relative paths get
                                // baseUrl in front. With no url key, targetUrl stays "" and the
                                // support web screen is opened with it.
                                if (!targetUrl.startsWith("http")) {
                                    targetUrl = UrlConfig.baseUrl + targetUrl;
                                }
                            }

                            if (targetUrl.contains("/event/landing")) {
                                final String landingTitle = title;
                                // The landing URL is resolved through AppHelper.loadUrlInWebView,
                                // and its callback passes the result to openEventLanding. The
                                // title is copied to a final local so the lambda can use it.
                                AppHelper.loadUrlInWebView(context, targetUrl, landingUri -> openEventLanding(landingTitle, landingUri));
                            } else if (targetUrl.contains("/products/list")) {
                                Intent intent = ActivityIntents.productListBuilder(context)
                                        .setClearTop(true).setTitle(title).setUrl(targetUrl).build();
                                startActivity(intent);
                                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                            } else {
                                Intent intent = ActivityIntents.supportWebBuilder(context)
                                        .setTitle(title).setUrl(targetUrl).build();
                                startActivity(intent);
                                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                            }
                        }
                        return true;
                    } else if ("self".equals(uri.getHost())) {
                        /** valrera://self?url=%2fcategory */
                        Map<String, String> target = CommonUtils.uriToMap(uri);
                        if (!target.isEmpty()) {
                            if (target.size() > 0 && target.containsKey("url")) {
                                String urlString = URLDecoder.decode(target.get("url"), "UTF-8");
                                AppLog.debug(urlString);
                                if (!urlString.startsWith("https")) {
                                    urlString = UrlConfig.baseUrl + urlString;
                                }
                                webView.loadUrl(urlString);
                                return true;
                            } else {
                                Toast.makeText(context, "url is not found", Toast.LENGTH_SHORT).show();
                            }
                        }
                        return true;
                    } else if ("outside".equals(uri.getHost())) {
                        // The whole valrera URI goes to ACTION_VIEW. If no app handles it, the
                        // exception reaches the outer catch and the method returns false.
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return true;
                    }
                    return false;
                } else if ("market".equals(uri.getScheme())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                } else if ("intent".equals(uri.getScheme()) || "ispmobile".equals(uri.getScheme())) {
                    try {
                        // The URI is parsed as an intent. Clearing the component and selector and
                        // adding the browsable category limits it to browsable activities of the
                        // named package.
                        Intent intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);

                        if (getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null) {
                            /** deep linking intent app */
                            startActivity(intent);
                            return true;
                        } else {
                            /** app not installed */
                            boolean disabled = true;
                            try {
                                // A package that is not launchable is looked up. A lookup failure,
                                // such as when the package is missing, keeps disabled true.
                                ApplicationInfo ai = getPackageManager().getPackageInfo(intent.getPackage(), PackageManager.GET_META_DATA).applicationInfo;
                                if (ai != null) {
                                    disabled = !ai.enabled;
                                }
                            } catch (Exception ex) {
                            }

                            if (disabled) {
                                /** app disabled */
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                                // A missing or disabled package leads to its store page.
                                marketIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));
                                startActivity(marketIntent);
                                return true;
                            } else {
                                /** go extends market by uri */
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getDataString()));
                                startActivity(marketIntent);
                                return true;
                            }
                        }
                    } catch (ActivityNotFoundException e) {
                        /** app not installed */
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        // When no activity handles the intent, a fixed store page is opened.
                        marketIntent.setData(Uri.parse("market://details?id=kvp.jjy.MispAndroid320"));
                        startActivity(marketIntent);
                        return true;
                    } catch (Exception ex) {
                        AppLog.warnAndReport(ex.getMessage());
                        // Other failures still return true, so the WebView never tries to load
                        // this scheme itself.
                        return true;
                    }
                } else if ("tel".equals(uri.getScheme())) {
                    // Hands the number to the dialer.
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    return false;
                } else if ("kakaotalk".equals(uri.getScheme())) {
                    // Follows the same launch, disabled check and store fallback as the intent
                    // branch, but goes through context and uses its own fixed store page.
                    boolean disabled = true;
                    try {
                        Intent intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        if (context.getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null) {
                            /** deep linking intent app */
                            context.startActivity(intent);
                            return true;
                        } else {
                            /** app not installed */
                            try {
                                ApplicationInfo ai = context.getPackageManager().getPackageInfo(intent.getPackage(), PackageManager.GET_META_DATA).applicationInfo;
                                if (ai != null) {
                                    disabled = !ai.enabled;
                                }
                            } catch (Exception ex) {
                            }

                            if (disabled) {
                                /** app disabled */
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                                marketIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));
                                context.startActivity(marketIntent);
                                return true;
                            } else {
                                /** go extends market by uri */
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getDataString()));
                                context.startActivity(marketIntent);
                                return true;
                            }
                        }
                    } catch (ActivityNotFoundException e) {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.setData(Uri.parse("market://details?id=com.kakao.talk"));
                        context.startActivity(marketIntent);
                        return true;
                    } catch (Exception ex) {
                        AppLog.warnAndReport(ex.getMessage());
                        return true;
                    }
                } else if (("/baskets/order_result").equals(uri.getPath())) {
                    if ("/".equals(uri.getPath())) {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("bReloadHome", true);
                        startActivity(intent);
                        finish();
                        return true;
                    }
                    return false;
                } else if ("/stdwpay/su/error/default".equals(uri.getPath())) {
                    // A payment error page sends the WebView back to the basket.
                    webView.loadUrl(UrlConfig.basketUrl);
                    return true;
                }
                // The checks below match the full string or the path of URIs no scheme branch
                // handled.
                String uriString = uri.toString();

                if (TextUtils.isEmpty(uriString)) {
                    return false;
                } else if (uriString.contains(UrlConfig.loginUrl)) {
                    // The full login URL is passed on. Request code 101 makes onActivityResult
                    // reload this page when login returns.
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("sSupportRequestUrl", uriString);
                    startActivityForResult(intent, 101);
                    return true;
                } else if (CommonUtils.hasEventPath(uri)) {
                    Intent intent = ActivityIntents.supportWebBuilder(context)
                            .setTitle("").setUrl(uri.toString()).build();
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                    return true;
                } else if ("/products/view".equals(uri.getPath())) {
                    /** 상품 상세 페이지 */
                    try {
                        // For example, "/products/view?no=123" builds a ProductInfo whose only
                        // field set is titleText "123", serialized with Gson for the product
                        // screen. A missing or empty no still returns true, dropping the
                        // navigation.
                        Map<String, String> target = CommonUtils.uriToMap(uri);
                        if (!target.isEmpty() && target.containsKey("no")) {
                            String productNo = target.get("no");
                            if (!TextUtils.isEmpty(productNo)) {
                                try {
                                    ProductInfo productInfo = new ProductInfo();
                                    productInfo.setTitleText(productNo);
                                    Intent intent = ActivityIntents.productInfoBuilder(context)
                                            .setProductJson(new Gson().toJson(productInfo))
                                            .build();
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                                    return true;
                                } catch (Exception ex) {
                                    AppLog.reportError(ex);
                                }
                            }
                        }
                        return true;
                    } catch (Exception ex) {
                        AppLog.warnAndReport(ex.getMessage());
                        return false;
                    }
                } else if ("/mypage/order_view".equals(uri.getPath())) {
                    // Order details open in MyCommonWebActivity with a localized title, and this
                    // activity finishes.
                    Intent intent = new Intent(context, MyCommonWebActivity.class);
                    intent.putExtra("sSupportTitle", getString(R.string.orderDetailTitle));
                    intent.putExtra("sSupportRequestUrl", uri.toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                    finish();
                    return false;
				} else if ("https://ksmobile.inicis.com/smart/vbank/".equals(uri.toString())) {
                    Intent intent = ActivityIntents.supportWebBuilder(context)
                            .setTitle("").setUrl(uri.toString()).build();
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                    return true;
				} else if ("/".equals(uri.getPath())) {
                    // The root path brings back MainActivity on top of the existing task with
                    // bReloadHome set, and this activity finishes.
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("bReloadHome", true);
                    startActivity(intent);
                    finish();
                    return false;
                } else if ("/event/woori_card".equals(uri.getPath())) {
                    Intent intent = ActivityIntents.supportWebBuilder(context)
                            .setHeaderUse(true)
                            .setTitle(getString(R.string.wooricardTitle))
                            .setUrl(uri.toString()).build();
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                    return true;
				} else if ("/products/list".equals(uri.getPath())) {
                    // The product list opens with clear-top and an empty title, taking the full
                    // URL.
                    Intent intent = ActivityIntents.productListBuilder(context)
                            .setClearTop(true)
                            .setTitle("")
                            .setUrl(uri.toString()).build();
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                    return true;
                }
            } catch (Exception ex) {
                // Any exception in the routing is reported and leads to the final return false.
                AppLog.warnAndReport(ex.getMessage());
            }
            return false;
        }

        private void openInBrowser(String url) {
            // Opens the link in whatever app handles ACTION_VIEW for it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }

        private void openEventLanding(String title, Uri uri) {
            try {
                // A product list or an /event/ path opens the matching screen; any other path is
                // ignored. A null path throws and is reported.
                if ("/products/list".equals(uri.getPath())) {
                    Intent intent = ActivityIntents.productListBuilder(context)
                            .setClearTop(true).setTitle(title).setUrl(uri.toString()).build();
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                } else if (uri.getPath().startsWith("/event/")) {
                    Intent intent = new Intent(context, EventLandingActivity.class);
                    intent.putExtra("sSupportTitle", title);
                    intent.putExtra("sSupportRequestUrl", uri.toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                }
            } catch (Exception ex) {
                AppLog.reportError(ex);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The listener runs first so the loading dialog closes before history is changed.
            if (listener != null) {
                listener.onPageFinished2(url);
            }
            try {
                if (webView != null) {
                    // Clearing history on basket pages makes them the history root, so canGoBack
                    // is false there and onBackPressed leaves the activity.
                    if (url.contains("/baskets/basket_view")) {
                        /** clear history */
                        webView.clearHistory();
                    }
                    if (url.equals(UrlConfig.basketUrl)) {
                        /** clear history */
                        webView.clearHistory();
                    }
                }
            } catch (Exception ex) {
                AppLog.reportError(ex);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (listener != null) {
                listener.onPageStarted2(url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                String decodedUrl = URLDecoder.decode(url, "UTF-8");
                if (!TextUtils.isEmpty(decodedUrl)) {
                    return handleUrl(Uri.parse(decodedUrl).buildUpon().build());
                }
            } catch (Exception ex) {
                AppLog.warnAndReport(ex.getMessage());
            }
            return true;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // This overload passes the undecoded Uri, leaving the branches to decode query values.
            // A null request returns true, and nothing is loaded.
            if (request != null) {
                try {
                    return handleUrl(request.getUrl());
                } catch (Exception ex) {
                    AppLog.warnAndReport(ex.getMessage());
                    return true;
                }
            }
            return true;
        }
    }
}
