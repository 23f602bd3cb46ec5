/*
 * Routes the navigation requests of an embedded WebView. Each URL the page navigates to passes
 * from shouldOverrideUrlLoading into handleUrl, which picks a native screen, a dialog, an outside
 * app or a subclass hook from the URL's scheme, host and path. It then tells the WebView whether
 * to load the URL itself. The app's goapp and valrera schemes carry their target as url and title
 * query parameters, which are decoded by parseQuery or parseQueryLenient and prefixed with
 * UrlConfig.baseUrl when relative. Pages of the app's own site are matched by path, and several
 * choices depend on the page currently loaded. The open* helpers share one Context, starting
 * activities and casting it to Activity for transitions and result codes.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.HomeInfoDialog;
import com.valrera.v2.dialog.OKAlertDialog;
import com.valrera.v2.dialog.WooriDialog;
import com.valrera.v2.r2.view.GnbActivity;
import com.valrera.v2.r2.view.MainActivity;
import com.valrera.v2.r2.view.MyActivity;
import com.valrera.v2.r2.view.WishActivity;
import com.valrera.v2.view.EventLandingActivity;
import com.valrera.v2.view.LoginActivity;
import com.valrera.v2.view.MemberActivity;
import com.valrera.v2.view.MyCommonWebActivity;
import com.valrera.v2.view.MyPreviewActivity;
import com.valrera.v2.view.ProductZoomActivity;
import com.valrera.v2.view.ReportActivity;
import com.valrera.v2.view.RnMainActivity;
import com.valrera.v2.view.ShoppingBagActivity;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.model2.ProductInfo;

/**
 * Declared abstract although every method has a body; subclasses override only the empty hooks
 * they need, while all routing stays here.
 */
public abstract class AppWebViewClient extends WebViewClient {

    /**
     * The screen that every navigation starts from. Calls that need an Activity cast it inside a
     * try, so with any other Context the cast throws and the failure is only logged, in some
     * helpers after startActivity has already run.
     */
    private Context context;
    public AppWebViewClient(Context context) {
        this.context = context;
    }

    // Hooks for subclasses; empty by default.
    public void onUrlAction(String url) {}
    /**
     * Receives a resolved URL when a page or scheme asks for a layer instead of a new screen.
     */
    public void onLayerAction(String url) {}
    public void onConfigAction() {}
    // scheme(valrera, goapp, https) 및 나머지
    public void onSchemeAction(String uriString) {}
    public void onClosePeriod() {}
    /**
     * Called after the goapp event or self host has opened its fallback target in the generic
     * support web screen.
     */
    public void onCloseAction() {}
    /**
     * Called for a product list link tapped on the promotion page, with brand, search keyword and
     * the decoded list URL as the third argument.
     */
    public void onPromotionAction(String brand, String search_keyword, String detail_search_keyword) {}
    public void onGnbSelection() {}

    /**
     * Given to every HomeInfoDialog except the info layer. The dialog's title, URL and flag go to
     * openPageOrBrowser, where true opens the in-app web screen and false an outside viewer.
     */
    private HomeInfoDialog.DirectCallback loginCallback = (title, url, isFinishActivity) -> openPageOrBrowser(title, url, isFinishActivity);

    /**
     * Used from API 24 on. The www host is swapped for the m host before dispatch. view.getUrl()
     * is null before any page has loaded; Uri.parse then throws, the warning is logged and
     * handleUrl gets a null loaded URL, which it replaces with Uri.EMPTY.
     */
    @TargetApi(24)
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        Uri requestHostUrl = null;
        Uri loadedHostUrl = null;
        try {
            requestHostUrl = request.getUrl();
            if ("www.shop.example".equals(requestHostUrl.getHost())) {
                String replaceUrl = requestHostUrl.toString().replace("www.shop.example", "m.shop.example");
                requestHostUrl = Uri.parse(replaceUrl);
            }

            loadedHostUrl = Uri.parse(view.getUrl());
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }

        return handleUrl(requestHostUrl, loadedHostUrl);
    }

    /**
     * Older platforms call only this overload. It acts below API 24 and returns false from 24 on,
     * leaving newer devices to the request overload so that one navigation is not handled twice.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (Build.VERSION.SDK_INT < 24) {
            boolean result = false;
            // A null or empty URL returns false, so the WebView loads it as usual.
            if (!TextUtils.isEmpty(url)) {
                Uri requestHostUrl = null;
                Uri loadedHostUrl = null;
                try {
                    requestHostUrl = Uri.parse(url);
                    loadedHostUrl = Uri.parse(view.getUrl());
                } catch (Exception e) {
                    AppLog.warn(e.getMessage());
                }

                if (requestHostUrl != null) {
                    if ("www.shop.example".equals(requestHostUrl.getHost())) {
                        String replaceUrl = requestHostUrl.toString().replace("www.shop.example", "m.shop.example");
                        requestHostUrl = Uri.parse(replaceUrl);
                    }
                    return handleUrl(requestHostUrl, loadedHostUrl);
                } else {
                    return result;
                }
            } else {
                return result;
            }
        } else {
            return false;
        }
    }

    /**
     * Core dispatcher. Returning true means the URL was consumed here and the WebView must not
     * load it; false lets the WebView load it in place. Checks run in this order: one fixed
     * blocked host, the goapp scheme, the valrera scheme, a set of app-launch schemes, tel, and
     * then all other URLs, split into the app's own site and foreign hosts.
     */
    private boolean handleUrl(Uri requestHostUrl, Uri loadedHostUrl) {
        // Requests to this fixed external host are swallowed: returning true stops the WebView
        // from loading them, and nothing else opens.
        if ("user.awesomebot.io".equals(requestHostUrl.getHost())) return true;
        // Many branches read the loaded page's path to choose a target; Uri.EMPTY stands in for a
        // missing page so that those reads and the final log line have an object to call.
        if (loadedHostUrl == null) loadedHostUrl = Uri.EMPTY;

        AppLog.debug(String.format("[request] schema: %s, host: %s, path: %s, query: %s", requestHostUrl.getScheme(), requestHostUrl.getHost(), requestHostUrl.getPath(), requestHostUrl.getQuery()));
        AppLog.debug(String.format("[loaded] schema: %s, host: %s, path: %s, query: %s", loadedHostUrl.getScheme(), loadedHostUrl.getHost(), loadedHostUrl.getPath(), loadedHostUrl.getQuery()));

        try {
            // goapp URLs are commands to the app. The host names the action and the query carries
            // title and url. Once the host branch has run, true is returned, so the WebView never
            // loads the goapp URL itself.
            if ("goapp".equals(requestHostUrl.getScheme())) {
                // closeATC only signals the subclass through onSchemeAction with goapp.
                if ("closeATC".equals(requestHostUrl.getHost())) {
                    onSchemeAction("goapp");
                } else if ("back".equals(requestHostUrl.getHost())) {
                    goBack();
                } else if ("event".equals(requestHostUrl.getHost()) || "self".equals(requestHostUrl.getHost())) {
                    try {
                        // getEncodedQuery keeps the raw percent escapes, so an encoded nested url
                        // such as url=https%3A%2F%2Fh%2Fp%3Fa%3D1%26b%3D2 stays one parameter when
                        // the query is split on & and is decoded only afterwards.
                        Map<String, String> requestMap = parseQuery(requestHostUrl.getEncodedQuery());
                        String url = requestMap.containsKey("url") ? requestMap.get("url") : "";
                        // Relative targets are made absolute against the site, so
                        // url=/event/landing becomes UrlConfig.baseUrl followed by /event/landing,
                        // and a missing url leaves just the base URL. The test for http also
                        // covers https.
                        if (!url.startsWith("https") && !url.startsWith("http")) {
                            url = UrlConfig.baseUrl + url;
                        }

                        Uri goAppUrl = Uri.parse(url);
                        AppLog.debug("[goApp] " + goAppUrl.toString());

                        String title = requestMap.containsKey("title") ? requestMap.get("title") : "";
                        // From here the parsed target's path or host picks the screen. The first
                        // matching test wins, so a new path added above an existing test changes
                        // which screen that path reaches.
                        if ("/members/modify".equals(goAppUrl.getPath()) || "/mypage/app_tracking_check".equals(goAppUrl.getPath())) {
                            // These two pages get the original encoded query, which openCommonWeb
                            // parses again for its own title and url.
                            openCommonWeb(requestHostUrl.getEncodedQuery(), false);
                        } else if (CommonUtils.hasEventPath(goAppUrl)) {
                            // CommonUtils.hasEventPath decides what counts as an event page;
                            // openPageFromQuery re-reads the raw query and opens the support web
                            // screen.
                            openPageFromQuery(requestHostUrl.getEncodedQuery());
                        } else if ("play.mbus.tv".equals(goAppUrl.getHost()) || "/boards/".equals(goAppUrl.getPath())) {
                            openWebPageWithTitle(title, goAppUrl);
                        } else if ("/boards/list".equals(goAppUrl.getPath())) {
                            // Board lists branch on board_type: type co needs a signed-in user,
                            // and every other type opens directly.
                            Map<String, String> boardMap = CommonUtils.uriToMap(goAppUrl);
                            String boardType = boardMap.containsKey("board_type") ? boardMap.get("board_type") : "";
                            final String boardUrl = url;
                            if ("co".equals(boardType)) {
                                // checkLoginState answers through one of three callbacks. A guest
                                // is sent to login with the board URL as redirect, a signed-in
                                // user goes straight to the page, and onFailure does nothing, so
                                // the tap is dropped.
                                SessionManager.checkLoginState(context, new SessionManager.LoginStateCallback() {
                                    @Override
                                    public void onFailure() {

                                    }

                                    @Override
                                    public void onGuest() {
                                        openLogin(title, boardUrl, false);
                                    }

                                    @Override
                                    public void onLogin() {
                                        openWebPageWithTitle(title, Uri.parse(boardUrl));
                                    }
                                });
                            } else if ("faq".equals(boardType)) {
                                openWebPageWithTitle(title, Uri.parse(boardUrl));
                            } else {
                                openWebPageWithTitle(title, Uri.parse(boardUrl));
                            }
                        } else if ("www.fedex.com".equals(goAppUrl.getHost())) {
                            // openInBrowser reads the url parameter of the goapp URI it is given,
                            // not the parsed target, and opens that value outside the app.
                            openInBrowser(requestHostUrl);
                        } else if ("/event/landing".equals(goAppUrl.getPath())) {
                            AppLog.debug(title);
                            // AppHelper.loadUrlInWebView gets the target and a callback. The Uri
                            // handed back to the callback, not the original target, is what
                            // openEventLanding routes by path.
                            AppHelper.loadUrlInWebView(context, url, (Uri eventUrl) -> openEventLanding(title, eventUrl));
                        } else if ("/event/promotion".equals(goAppUrl.getPath())) {
                            Intent intent = new Intent(context, EventLandingActivity.class);
                            // Clear-top together with single-top reuses an event screen already in
                            // the task instead of stacking a second one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("sSupportTitle", title);
                            intent.putExtra("sSupportRequestUrl", goAppUrl.toString());
                            try {
                                context.startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                            } catch (Exception e) {
                                AppLog.warnAndReport(e.getMessage());
                            }
                        } else if ("/etc/gnb_notification".equals(goAppUrl.getPath())) {
                            // The notification page opens in ReportActivity rather than the common
                            // web screen.
                            openReport(title, url);
                        } else if ("/mypage/order".equals(goAppUrl.getPath()) || "/mypage/review_list".equals(goAppUrl.getPath())) {
                            final String orderUrl = url;
                            // Order and review lists need sign-in. The guest path uses openLogin's
                            // secondary-check variant, which differs only in its result request
                            // code.
                            SessionManager.checkLoginState(context, new SessionManager.LoginStateCallback() {
                                @Override
                                public void onFailure() {

                                }

                                @Override
                                public void onGuest() {
                                    openLogin(title, orderUrl, true);
                                }

                                @Override
                                public void onLogin() {
                                    openWebPageWithTitle(title, Uri.parse(orderUrl));
                                }
                            });
                        } else if ("/members/login".equals(goAppUrl.getPath())) {
                            // A login request is resolved against the page now shown. From a
                            // product page or the site root it opens My Page instead; from the app
                            // layer page it opens My Page and then fires the goapp scheme hook;
                            // anywhere else it shows the login screen with no redirect.
                            if ("/products/view".equals(loadedHostUrl.getPath()) || "/".equals(loadedHostUrl.getPath())) {
                                openMyPageDefault();
                            } else if ("/etc/app_layer".equals(loadedHostUrl.getPath())) {
                                openMyPageDefault();
                                onSchemeAction("goapp");
                            } else {
                                openLogin(context.getString(R.string.login), "", false);
                            }
                        } else {
                            // Any other target opens in the generic support web screen, after
                            // which onCloseAction lets the subclass react.
                            Intent intent = ActivityIntents.supportWebBuilder(context).setTitle(title).setUrl(url).build();
                            try {
                                context.startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                            } catch (Exception e) {
                                AppLog.warnAndReport(e.getMessage());
                            }
                            onCloseAction();
                        }
                    } catch (Exception e) {
                        AppLog.warn(e.getMessage());
                    }
                } else if ("modal".equals(requestHostUrl.getHost())) {
                    // A modal request carries title, url and return_url. Both URLs are made
                    // absolute before showModalDialog, and a non-empty return URL passed here
                    // makes showModalDialog skip its own return_url lookup.
                    Map<String, String> requestMap = parseQuery(requestHostUrl.getEncodedQuery());
                    try {
                        String title = requestMap.containsKey("title") ? requestMap.get("title") : "";
                        String url = requestMap.containsKey("url") ? requestMap.get("url") : "";
                        if (!url.startsWith("https") && !url.startsWith("http")) {
                            url = UrlConfig.baseUrl + url;
                        }

                        Uri modalUrl = Uri.parse(url);
                        AppLog.debug("[modal] " + modalUrl.toString());

                        String returnUrl = requestMap.containsKey("return_url") ? requestMap.get("return_url") : "";
                        if (!returnUrl.startsWith("https") && !returnUrl.startsWith("http")) {
                            returnUrl = UrlConfig.baseUrl + returnUrl;
                        }

                        showModalDialog(title, modalUrl, returnUrl);
                    } catch (Exception e) {
                        AppLog.warn(e.getMessage());
                    }
                } else if ("chrome".equals(requestHostUrl.getHost()) || "webview".equals(requestHostUrl.getHost())) {
                    // Both hosts open the nested url parameter in an outside viewer through
                    // openInBrowser.
                    openInBrowser(requestHostUrl);
                } else if ("login".equals(requestHostUrl.getHost())) {
                    openLogin(context.getString(R.string.login), "", false);
                } else if ("logout".equals(requestHostUrl.getHost())) {
                    // Logout only forwards a non-empty url parameter to the onUrlAction hook; no
                    // session state is touched here.
                    Map<String, String> requestMap = parseQuery(requestHostUrl.getEncodedQuery());
                    try {
                        String url = requestMap.containsKey("url") ? requestMap.get("url") : "";
                        if (!TextUtils.isEmpty(url)) {
                            onUrlAction(url);
                        }
                    } catch (Exception e) {
                        AppLog.warn(e.getMessage());
                    }
                } else if ("basket".equals(requestHostUrl.getHost())) {
                    // The cart is started for a result with request code 10100, so the host
                    // Activity can react when it returns.
                    openShoppingBagForResult();
                } else if ("wishList".equals(requestHostUrl.getHost())) {
                    // The wish list needs sign-in. Guests go to login with the title and url read
                    // from the same URI, while the recent host below opens the same screen with no
                    // check.
                    SessionManager.checkLoginState(context, new SessionManager.LoginStateCallback() {
                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onGuest() {
                            Map<String, String> requestMap = CommonUtils.uriToMap(requestHostUrl);
                            try {
                                String title = requestMap.containsKey("title") ? requestMap.get("title") : "";
                                String url = requestMap.containsKey("url") ? requestMap.get("url") : "";
                                openLogin(title, url, false);
                            } catch (Exception e) {
                                AppLog.warn(e.getMessage());
                            }
                        }

                        @Override
                        public void onLogin() {
                            openWishList(requestHostUrl);
                        }
                    });
                } else if ("recent".equals(requestHostUrl.getHost())) {
                    openWishList(requestHostUrl);
                } else if ("pushList".equals(requestHostUrl.getHost())) {
                    // pushList and shopqna pass the encoded query straight to openCommonWeb; only
                    // shopqna asks for history mode.
                    openCommonWeb(requestHostUrl.getEncodedQuery(), false);
                } else if ("mypage".equals(requestHostUrl.getHost())) {
                    // uriToMap supplies title and url for a plain support web screen. A failure
                    // while building the intent is logged apart from a failure to start it.
                    Map<String, String> requestMap = CommonUtils.uriToMap(requestHostUrl);
                    try {
                        String title = requestMap.containsKey("title") ? requestMap.get("title") : "";
                        String url = requestMap.containsKey("url") ? requestMap.get("url") : "";
                        Intent intent = ActivityIntents.supportWebBuilder(context).setTitle(title).setUrl(url).build();
                        try {
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                        } catch (Exception e) {
                            AppLog.warnAndReport(e.getMessage());
                        }
                    } catch (Exception e) {
                        AppLog.warn(e.getMessage());
                    }
                } else if ("shopqna".equals(requestHostUrl.getHost())) {
                    openCommonWeb(requestHostUrl.getEncodedQuery(), true);
                } else if ("order".equals(requestHostUrl.getHost()) || "requestList".equals(requestHostUrl.getHost()) || "warehouse_prd".equals(requestHostUrl.getHost())) {
                    // These three hosts share one login gate. Guests go to login with the query's
                    // title and url, and the signed-in path hands the full query to openCommonWeb.
                    SessionManager.checkLoginState(context, new SessionManager.LoginStateCallback() {
                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onGuest() {
                            Map<String, String> requestMap = parseQuery(requestHostUrl.getEncodedQuery());
                            AppLog.debug(requestHostUrl.toString());
                            try {
                                String title = requestMap.containsKey("title") ? requestMap.get("title") : "";
                                String url = requestMap.containsKey("url") ? requestMap.get("url") : "";
                                openLogin(title, url, false);
                            } catch (Exception e) {
                                AppLog.warn(e.getMessage());
                            }
                        }

                        @Override
                        public void onLogin() {
                            openCommonWeb(requestHostUrl.getEncodedQuery(), false);
                        }
                    });
                } else if ("productList".equals(requestHostUrl.getHost())) {
                    // The whole goapp URI is passed, so openBrandList reads brand and the other
                    // filters from its query.
                    openBrandList(requestHostUrl.toString());
                } else if ("appConfig".equals(requestHostUrl.getHost())) {
                    onConfigAction();
                }
                return true;
            } else if ("valrera".equals(requestHostUrl.getScheme())) {
                // valrera URLs use the lenient parser, which also keeps keys that have no value.
                // The url parameter is resolved once, before the host is checked, so every valrera
                // host shares the same valreraUrl. A URI with no query is reported by the parser
                // and gives an empty map, and valreraUrl then falls back to the bare base URL.
                Map<String, String> requestMap = parseQueryLenient(requestHostUrl.getEncodedQuery());
                String url = requestMap.containsKey("url") ? requestMap.get("url") : "";
                if (!url.startsWith("https") && !url.startsWith("http")) {
                    url = UrlConfig.baseUrl + url;
                }
                Uri valreraUrl = Uri.parse(url);
                AppLog.debug("[valrera] " + valreraUrl.toString());

                // The new host opens the target in a new screen chosen by its path, tested in
                // order like the goapp event host, with a longer list of pages sent to the common
                // web screen.
                if ("new".equals(requestHostUrl.getHost())) {
                    try {
                        String title = requestMap.containsKey("title") ? requestMap.get("title") : "";
                        if ("/mypage/order_view".equals(valreraUrl.getPath()) ||
                                "/mypage/app_tracking_check".equals(valreraUrl.getPath()) ||
                                "/mypage/afterbuy_request".equals(valreraUrl.getPath()) ||
                                "/boards/".equals(valreraUrl.getPath()) ||
                                "/boards/write".equals(valreraUrl.getPath()) ||
                                "/boards/list".equals(valreraUrl.getPath()) ||
                                "/boards/view".equals(valreraUrl.getPath()) ||
                                "/mypage/afterbuy_view".equals(valreraUrl.getPath()) ||
                                "play.mbus.tv".equals(valreraUrl.getPath())) {
                            openWebPageWithTitle(title, valreraUrl);
                        } else if ("www.fedex.com".equals(valreraUrl.getHost())) {
                            openInBrowser(requestHostUrl);
                        } else if ("/mypage/order".equals(valreraUrl.getPath()) ||
                                "/mypage/afterbuy_list".equals(valreraUrl.getPath()) ||
                                "/members/find".equals(valreraUrl.getPath()) ||
                                "/members/modify".equals(valreraUrl.getPath())) {
                            // These pages need sign-in. A guest gets the login screen with the
                            // secondary-check request code and the target as redirect.
                            SessionManager.checkLoginState(context, new SessionManager.LoginStateCallback() {
                                @Override
                                public void onFailure() {

                                }

                                @Override
                                public void onGuest() {
                                    openLogin(title, valreraUrl.toString(), true);
                                }

                                @Override
                                public void onLogin() {
                                    openWebPageWithTitle(title, valreraUrl);
                                }
                            });
                        } else if ("/products/view".equals(valreraUrl.getPath())) {
                            // The product number comes from the target's no parameter and opens
                            // the product screen; a missing number does nothing.
                            Map<String, String> productMap = parseQuery(valreraUrl.getQuery());
                            String productNo = productMap.containsKey("no") ? productMap.get("no") : "";
                            if (!TextUtils.isEmpty(productNo)) {
                                openWishItem(productNo);
                            }
                        } else if (CommonUtils.hasEventPath(valreraUrl)) {
                            openPageWithUri(title, valreraUrl);
                        } else if ("/event/landing".equals(valreraUrl.getPath())) {
                            // Uses the same landing lookup as the goapp path, but the result goes
                            // to openEventOrProductPage, which starts the event screen without
                            // clear-top flags.
                            AppHelper.loadUrlInWebView(context, valreraUrl.toString(), (Uri eventUrl) -> openEventOrProductPage(title, eventUrl));
                        } else if ("/etc/gnb_notification".equals(valreraUrl.getPath())) {
                            openReport(title, valreraUrl.toString());
                        } else if ("/members/login".equals(valreraUrl.getPath())) {
                            if ("/products/view".equals(loadedHostUrl.getPath()) || "/".equals(loadedHostUrl.getPath())) {
                                openMyPageDefault();
                            } else if ("/etc/app_layer".equals(loadedHostUrl.getPath())) {
                                openMyPageDefault();
                                onSchemeAction("goapp");
                            } else {
                                openLogin(context.getString(R.string.login), "", false);
                            }
                        } else if ("/mypage/menu".equals(valreraUrl.getPath())) {
                            // My Page gets the update action when the current page is a product
                            // page or the site root.
                            boolean isEvent = "/products/view".equals(loadedHostUrl.getPath()) || "/".equals(loadedHostUrl.getPath());
                            openMyPage(isEvent);
                        } else if ("/baskets/basket_view".equals(valreraUrl.getPath())) { // 장바구니보기
                            // The cart opens with the caller's title and no result code, unlike
                            // the goapp basket host.
                            openShoppingBag(title);
                        } else if ("/products/list".equals(valreraUrl.getPath())) {
                            Intent intent = null;
                            Map<String, String> uriParams = CommonUtils.uriToMap(valreraUrl);
                            // Only item_type=SCRATCH builds a product list for valreraUrl itself.
                            // Every other list goes to openBrandList with the whole valrera URI,
                            // and leaves no intent to start below.
                            if (uriParams.containsKey("item_type") && "SCRATCH".equals(uriParams.get("item_type"))) {
                                intent = ActivityIntents.productListBuilder(context).setUrl(valreraUrl.toString()).setTitle(title).build();
                            } else {
                                openBrandList(requestHostUrl.toString());
                            }

                            if (intent != null) {
                                try {
                                    context.startActivity(intent);
                                    ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                                } catch (Exception e) {
                                    AppLog.warnAndReport(e.getMessage());
                                }
                            }
                        } else {
                            // Paths not listed above open in the generic support web screen;
                            // unlike the goapp fallback, no close hook follows.
                            Intent intent = ActivityIntents.supportWebBuilder(context).setTitle(title).setUrl(valreraUrl.toString()).build();
                            try {
                                context.startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                            } catch (Exception e) {
                                AppLog.warnAndReport(e.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        AppLog.warn(e.getMessage());
                    }
                }
                else if ("self".equals(requestHostUrl.getHost())) {
                    // The self host hands the resolved absolute url to onLayerAction.
                    onLayerAction(url);
                } else if ("outside".equals(requestHostUrl.getHost())) {
                    openInBrowser(requestHostUrl);
                } else if ("modal".equals(requestHostUrl.getHost())) {
                    try {
                        String title = requestMap.containsKey("title") ? requestMap.get("title") : "";
                        // An empty return URL makes showModalDialog take return_url from the
                        // target's own query.
                        showModalDialog(title, valreraUrl, "");
                    } catch (Exception e) {
                        AppLog.warn(e.getMessage());
                    }
                } else if ("close".equals(requestHostUrl.getHost())) {
                    try {
                        // With no msg the valrera scheme hook runs at once. With a msg an alert
                        // shows it, and only its confirm button finishes the current Activity.
                        String message = requestMap.containsKey("msg") ? requestMap.get("msg") : "";
                        if (TextUtils.isEmpty(message)) {
                            onSchemeAction("valrera");
                        } else {
                            OKAlertDialog.AlertDialogBuilder builder = OKAlertDialog.builder(context)
                                    .setTitle(context.getString(R.string.informationTitle))
                                    .setMessage(message);
                            builder.setDefaultConfirmButton(() -> finishActivity())
                                    .build().show();
                        }
                    } catch (Exception e) {
                        AppLog.warn(e.getMessage());
                    }
                } else if ("closePeriod".equals(requestHostUrl.getHost())) {
                    onClosePeriod();
                } else if ("gnbSelection".equals(requestHostUrl.getHost())) {
                    onGnbSelection();
                }
                // Every valrera URL is consumed, even one whose host matches none of the branches.
                return true;
            } else if ("intent".equals(requestHostUrl.getScheme()) || "market".equals(requestHostUrl.getScheme()) ||
                    "ispmobile".equals(requestHostUrl.getScheme()) || "liivbank".equals(requestHostUrl.getScheme()) ||
                    "kakaolink".equals(requestHostUrl.getScheme()) || "storylink".equals(requestHostUrl.getScheme()) ||
                    "kakaotalk".equals(requestHostUrl.getScheme())) {

                try {
                    // These schemes launch other apps. Intent.parseUri turns an intent: URI into
                    // the Intent it describes; other schemes become a plain view intent for the
                    // URI.
                    Intent intent = Intent.parseUri(requestHostUrl.toString(), Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        // With the browsable category added and component and selector cleared,
                        // the intent can resolve only to an activity that accepts browsable links,
                        // not to a component the page named.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                    }
                    Intent existPackage = null;
                    // getLaunchIntentForPackage returns null when the named package is absent or
                    // has no launcher entry, which sends control to the fallback below.
                    if (intent != null && !TextUtils.isEmpty(intent.getPackage())) {
                        existPackage = context.getPackageManager().getLaunchIntentForPackage(intent.getPackage());
                    }
                    if (existPackage != null && !TextUtils.isEmpty(existPackage.getPackage())) {
                        context.startActivity(intent);
                    } else {
                        // isDisabled starts true, so an uninstalled package, for which
                        // getPackageInfo throws, is handled like a disabled one.
                        boolean isDisabled = true;
                        try {
                            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(intent.getPackage(), PackageManager.GET_META_DATA);
                            isDisabled = !packageInfo.applicationInfo.enabled;
                        } catch (Exception e) {

                        }

                        // For a missing or disabled app, the store page is opened for the intent's
                        // package, or for the fixed name below when the intent names no package.
                        if (isDisabled) {
                            try {
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                                String packageName = "kvp.jjy.MispAndroid320";
                                try {
                                    if (!TextUtils.isEmpty(intent.getPackage())) packageName = intent.getPackage();
                                } catch (Exception e) {

                                }

                                marketIntent.setData(Uri.parse("market://details?id=" + packageName));
                                context.startActivity(marketIntent);
                            } catch (Exception e) {
                                AppLog.warnAndReport(e.getMessage());
                            }
                        } else {
                            try {
                                // An app that is installed and enabled but has no launcher entry
                                // gets the intent's data URI through a plain view intent instead.
                                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getDataString()));
                                context.startActivity(viewIntent);
                            } catch (Exception e) {
                                AppLog.warnAndReport(e.getMessage());
                            }
                        }
                    }
                } catch (Exception e) {
                    AppLog.warnAndReport(e.getMessage());
                }
                // App-launch URLs are consumed whether or not anything could be started, because
                // every failure above is caught and reported.
                return true;
            } else if ("tel".equals(requestHostUrl.getScheme())) {
                // ACTION_DIAL only fills in the dialer; the user still places the call.
                dialPhone(requestHostUrl.toString());
                return true;
            } else {
                AppLog.debug("<<<<<<<<<<<<< https link ");
                // The remaining URLs are split by host. The site's host and its subdomains are
                // matched by path below, for example with a site host of shop.example,
                // m.shop.example matches through the dot-prefixed suffix while myshop.example does
                // not. A URI with no host makes getHost() return null, the equals call throws, and
                // the outer catch returns false.
                String siteHost = Uri.parse(UrlConfig.baseUrl).getHost();
                if (requestHostUrl.getHost().equals(siteHost) || requestHostUrl.getHost().endsWith("." + siteHost)) {
                    if ("/members/login".equals(requestHostUrl.getPath())) { // 로그인
                        // A site login link opens the native login screen with the redirect_url
                        // parameter as target. When it comes from the join completion page, the
                        // current screen is finished too, except on RnMainActivity.
                        Map<String, String> requestMap = CommonUtils.uriToMap(requestHostUrl);
                        String redirectUrl = requestMap.containsKey("redirect_url") ? requestMap.get("redirect_url") : "";
                        openLogin(context.getString(R.string.login), redirectUrl, false);
                        if ("/members/join_complete".equals(loadedHostUrl.getPath()) && !(context instanceof RnMainActivity)) {
                            ((Activity) context).finish();
                        }
                    } else if ("/members/modify".equals(requestHostUrl.getPath())) {
                        // The member modify page opens in the common web screen under the
                        // member-modify title.
                        openCommonWeb(String.format("title=%s&url=%s", context.getString(R.string.memberModifyTitle), requestHostUrl.toString()), false);
                    } else if ("/boards/list".equals(requestHostUrl.getPath()) || "/boards/".equals(requestHostUrl.getPath())) { // QnA
                        // Board pages stay in the WebView when a board view is already shown or
                        // when listing FAQs.
                        Map<String, String> requestMap = CommonUtils.uriToMap(requestHostUrl);
                        String boardType = requestMap.containsKey("board_type") ? requestMap.get("board_type") : "";
                        if ("/boards/view".equals(loadedHostUrl.getPath())) {
                            return false;
                        } else if ("faq".equals(boardType)) {
                            Integer.parseInt(requestMap.containsKey("page") ? requestMap.get("page") : "0");
                            return false;
                        } else {
                            // Other board lists and the board root open in a new QnA-titled
                            // screen, and the URL is consumed.
                            openWebPageWithTitle(context.getString(R.string.memberQnATitle), requestHostUrl);
                        }
                    } else if ("/boards/write".equals(requestHostUrl.getPath())) { // WRITE
                        openWebPageWithTitle(context.getString(R.string.memberQnATitle), requestHostUrl);
                    } else if ("/event/pushpage".equals(requestHostUrl.getPath())) { // 알림
                        openWebPageWithTitle(context.getString(R.string.myPageNotiTitle), requestHostUrl);
                    } else if ("/mypage/alert_list".equals(requestHostUrl.getPath())) { // 레이어
                        // The alert list goes to the subclass as a layer rather than opening a new
                        // screen.
                        onLayerAction(requestHostUrl.toString());
                    } else if ("/boards/download_file".equals(requestHostUrl.getPath())) {
                        openPreview(requestHostUrl.toString());
                    } else if ("/mypage/menu".equals(requestHostUrl.getPath())) {
                        // My Page requested while a fixed external host is loaded fires the https
                        // scheme hook; the URL is consumed either way.
                        if ("wpay.inicis.com".equals(loadedHostUrl.getHost())) {
                            onSchemeAction("https");
                        }
                    } else if ("/products/view".equals(requestHostUrl.getPath())) {
                        Map<String, String> productMap = parseQuery(requestHostUrl.getQuery());
                        String productNo = productMap.containsKey("no") ? productMap.get("no") : "";
                        if (!TextUtils.isEmpty(productNo)) {
                            openWishItem(productNo);
                        }
                    } else if (CommonUtils.hasEventPath(requestHostUrl)) {// 이벤트처리
                        // Event pages open in the support web screen with an empty title.
                        openPageWithUri("", requestHostUrl);
                    } else if ("/mypage/afterbuy_view".equals(requestHostUrl.getPath())) {
                        openWebPageWithTitle(context.getString(R.string.myRepairTitle), requestHostUrl);
                    } else if ("/products/list".equals(requestHostUrl.getPath())) {
                        // The menu lookup and the stripping below work on the percent-decoded form
                        // of the list URL; if decoding fails, the encoded form is kept.
                        String url = requestHostUrl.toString();
                        try {
                            url = URLDecoder.decode(url, "UTF-8");
                        } catch (Exception e) {
                            AppLog.warn(e.getMessage());
                        }

                        try {
                            // A URL found in the menu cache at a position above 0 opens that
                            // category in GnbActivity. Position 0 or a miss falls through to the
                            // brand and promotion handling.
                            int index = MenuCache.getInstance().indexOfUrl(url);
                            if (index > 0) {
                                String categoryKey = MenuCache.getInstance().getKeyByUrl(url);

                                Intent gnbIntent = new Intent(context, GnbActivity.class);
                                gnbIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                gnbIntent.putExtra("sCategoryMovePageKey", categoryKey);
                                context.startActivity(gnbIntent);
                                // The current screen is finished unless it is GnbActivity itself,
                                // which the single-top intent reuses.
                                if (!(context instanceof GnbActivity)) {
                                    ((Activity) context).finish();
                                }
                                ((Activity) context).overridePendingTransition(R.anim.anim_slide_out_right,R.anim.anim_slide_in_left);
                                return true;
                            }
                        } catch (Exception e) {
                            // A failure here is reported and the URL is still consumed, so nothing
                            // else opens for it.
                            AppLog.reportError(e);
                            return true;
                        }

                        try {
                            String brand, searchKeyword;
                            // Outside the promotion page every list goes to openBrandList; on the
                            // promotion page the subclass gets the filters through
                            // onPromotionAction instead.
                            if (!"/event/promotion".equals(loadedHostUrl.getPath())) {
                                openBrandList(requestHostUrl.toString());
                                return true;
                            }

                            // Missing or empty brand and search_keyword become empty strings.
                            brand = CommonUtils.isNullOrEmpty(requestHostUrl.getQueryParameter("brand")) ? "" : requestHostUrl.getQueryParameter("brand");
                            searchKeyword = CommonUtils.isNullOrEmpty(requestHostUrl.getQueryParameter("search_keyword")) ? "" : requestHostUrl.getQueryParameter("search_keyword");
                            if (requestHostUrl.getQueryParameterNames().contains("detail_search_keyword")) {
                                // Strip the detail_search_keyword parameter from the url
                                try {
                                    // Removes detail_search_keyword and the separator before it.
                                    // For .../products/list?brand=A&detail_search_keyword=x&sort=1
                                    // the kept head is .../products/list?brand=A and the tail from
                                    // the next & is &sort=1, giving
                                    // .../products/list?brand=A&sort=1. With no later & the tail
                                    // is dropped.
                                    int start = url.indexOf("detail_search_keyword");
                                    StringBuilder builder = new StringBuilder();
                                    builder.append(url.substring(0, start - 1));

                                    int end = url.indexOf("&", start + 1);
                                    if (end >= 0) {
                                        builder.append(url.substring(end));
                                    }

                                    url = builder.toString();
                                } catch (Exception e) {
                                    AppLog.reportError(e);
                                }
                            }

                            // The third argument is the decoded list URL, stripped when the
                            // parameter was present.
                            onPromotionAction(brand, searchKeyword, url);
                        } catch (Exception e) {
                            AppLog.warn(e.getMessage());
                        }
                    } else if ("/products/zoom".equals(requestHostUrl.getPath())) {
                        // An imageUrl opens that image in the support web screen with no progress
                        // bar. Otherwise a product number opens ProductZoomActivity, and with
                        // neither nothing opens.
                        Map<String, String> requestMap = CommonUtils.uriToMap(requestHostUrl);
                        String imageUrl = requestMap.containsKey("imageUrl") ? requestMap.get("imageUrl") : "";
                        Intent intent = null;
                        if (TextUtils.isEmpty(imageUrl)) {
                            String productNo = requestMap.containsKey("no") ? requestMap.get("no") : "";
                            if (!TextUtils.isEmpty(productNo)) {
                                intent = new Intent(context, ProductZoomActivity.class);
                                intent.putExtra("sProductNo", productNo);
                            }
                        } else {
                            String zoomUrl = !imageUrl.startsWith("https") ? "https:" + imageUrl : imageUrl;
                            intent = ActivityIntents.supportWebBuilder(context)
                                    .setTitle(context.getString(R.string.productDetailImage))
                                    .setUrl(zoomUrl)
                                    .setShowProgress(false)
                                    .build();
                        }

                        if (intent != null) {
                            try {
                                context.startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                            } catch (Exception e) {
                                AppLog.warnAndReport(e.getMessage());
                            }
                        }
                    } else if ("m.facebook.com".equals(requestHostUrl.getHost()) || "twitter.com".equals(requestHostUrl.getHost()) || "happytalk.io".equals(requestHostUrl.getHost())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, requestHostUrl);
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            AppLog.warnAndReport(e.getMessage());
                        }
                    } else if ("/members/join".equals(requestHostUrl.getPath())) {
                        openJoin(requestHostUrl.toString());
                    } else if ("/mypage/order".equals(requestHostUrl.getPath())) {
                        // The order page on the site goes through the same login gate, with the
                        // order title used for both the login redirect and the page.
                        SessionManager.checkLoginState(context, new SessionManager.LoginStateCallback() {
                            @Override
                            public void onFailure() {

                            }

                            @Override
                            public void onGuest() {
                                openLogin(context.getString(R.string.orderViewTitle), requestHostUrl.toString(), true);
                            }

                            @Override
                            public void onLogin() {
                                openWebPageWithTitle(context.getString(R.string.orderViewTitle), requestHostUrl);
                            }
                        });
                    } else if ("/".equals(requestHostUrl.getPath())) {
                        // The site root reloads the home screen and finishes the current one.
                        openMainHome();
                    } else if ("/boards/view".equals(requestHostUrl.getPath()) && "/etc/short_url".equals(loadedHostUrl.getPath())) { // QnA 메뉴
                        // Opens the board view in a QnA screen and also returns false, so the
                        // WebView loads the same page as well.
                        openWebPageWithTitle(context.getString(R.string.memberQnATitle), requestHostUrl);
                        return false;
                    } else if ("/event/promotion".equals(requestHostUrl.getPath())) { // 레이어
                        onLayerAction(requestHostUrl.toString());
                    } else {
                        // Site paths not listed above load normally in the WebView.
                        return false;
                    }
                    // Every matched site path above ends here and is consumed.
                    return true;
                } else {
                    // Foreign links leave the app only from two fixed loaded pages; elsewhere they
                    // load in the WebView. The start is not wrapped, so a missing handler ends in
                    // the outer catch and false.
                    if (loadedHostUrl.getPath().equals("/boards/view")) {
                        AppLog.debug("External link");
                        Intent intent = new Intent(Intent.ACTION_VIEW, requestHostUrl);
                        context.startActivity(intent);
                        return true;
                    } else if(loadedHostUrl.getPath().equals("/event/samsung_pay")) {
                        AppLog.debug("External link");
                        Intent intent = new Intent(Intent.ACTION_VIEW, requestHostUrl);
                        context.startActivity(intent);
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            // Builds the log entry from both URLs; loadedHostUrl cannot be null here because it
            // was replaced by Uri.EMPTY before the try.
            String url = "";
            String loadedUrl = "";
            if (!TextUtils.isEmpty(requestHostUrl.toString())) {
                url = requestHostUrl.toString();
            }

            if (!TextUtils.isEmpty(loadedHostUrl.toString())) {
                loadedUrl = loadedHostUrl.toString();
            }
            AppLog.warnAndReport(e.getMessage() + ", uri: " + url + ", loaded: " + loadedUrl);
        }

        // Every branch above returns, so this line is reached only through the catch, and a
        // failure lets the WebView load the URL itself.
        return false;
    }

    /**
     * Used by the close alert's confirm button; a Context that is not an Activity is only logged.
     */
    private void finishActivity() {
        try {
            ((Activity) context).finish();
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * Builds the dialog from the target's own query. layer_type picks the kind, btn_type defaults
     * to A, btn_title falls back to the directMove string when missing or empty, and internal_yn
     * is read through CommonUtils.isYes.
     */
    public void showModalDialog(String title, Uri uri, String returnUrl) {
        Dialog infoDialog = null;

        Map<String, String> requestMap = parseQuery(uri.getEncodedQuery());
        String layerType = requestMap.containsKey("layer_type") ? requestMap.get("layer_type") : "";
        // Only when the caller passed no return URL is return_url read from the target; it is made
        // absolute unless it starts with https, and a missing value becomes the bare base URL.
        if (TextUtils.isEmpty(returnUrl)) {
            returnUrl = requestMap.containsKey("return_url") ? requestMap.get("return_url") : "";
            if (!returnUrl.startsWith("https")) {
                returnUrl = UrlConfig.baseUrl + returnUrl;
            }
        }

        String btnType = requestMap.containsKey("btn_type") ? requestMap.get("btn_type") : "A";
        String btnTitle = context.getString(R.string.directMove);
        if (requestMap.containsKey("btn_title")) {
            String requestedTitle = requestMap.get("btn_title");
            if (!TextUtils.isEmpty(requestedTitle)) {
                btnTitle = requestedTitle;
            }
        }

        boolean isInternalUrl = false;
        if (requestMap.containsKey("internal_yn")) {
            isInternalUrl = CommonUtils.isYes(requestMap.get("internal_yn"));
        }

        // Matching is by substring and in this order, so a layer_type such as modal_info_qna
        // selects the info dialog. Only modal_wori must match exactly. Each kind passes its own
        // type number to HomeInfoDialog.
        if (layerType.contains("modal_fake")) {
            infoDialog = HomeInfoDialog.builder(context)
                    .setUrl(uri.toString())
                    .setType(902)
                    .setTitle(title)
                    .setReturnUrl(returnUrl)
                    .setButtonType(btnType)
                    .setButtonTitle(btnTitle)
                    .setInternal(isInternalUrl)
                    .setCallback(loginCallback)
                    .build();
        } else if (layerType.contains("modal_direct")) {
            infoDialog = HomeInfoDialog.builder(context)
                    .setUrl(uri.toString())
                    .setType(901)
                    .setTitle(title)
                    .setReturnUrl(returnUrl)
                    .setButtonType(btnType)
                    .setButtonTitle(btnTitle)
                    .setInternal(isInternalUrl)
                    .setCallback(loginCallback)
                    .build();
        } else if (layerType.contains("modal_info")) {
            // The info dialog is the only HomeInfoDialog built without loginCallback.
            infoDialog = HomeInfoDialog.builder(context)
                    .setUrl(uri.toString())
                    .setType(904)
                    .setTitle(title)
                    .setReturnUrl(returnUrl)
                    .setButtonType(btnType)
                    .setButtonTitle(btnTitle)
                    .setInternal(isInternalUrl)
                    .build();
        } else if (layerType.contains("modal_qna")) {
            infoDialog = HomeInfoDialog.builder(context)
                    .setUrl(uri.toString())
                    .setType(903)
                    .setTitle(title)
                    .setReturnUrl(returnUrl)
                    .setButtonType(btnType)
                    .setButtonTitle(btnTitle)
                    .setInternal(isInternalUrl)
                    .setCallback(loginCallback)
                    .build();
        } else if ("modal_wori".equals(layerType)) {
            // The wori dialog is shown on its own and opens the URL it returns outside the app, so
            // the method returns before the shared show below.
            WooriDialog.builder(context)
                    .setUrl(uri.toString())
                    .setReturnUrl(returnUrl)
                    .setCallback(url -> openExternalUrl(url))
                    .build().show();
            return;
        }

        // An unknown or missing layer_type builds nothing, and no dialog appears.
        if (infoDialog != null) {
            infoDialog.show();
        }
    }

    /**
     * Opens the URL with any app that can view it; a missing handler is reported.
     */
    private void openExternalUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    /**
     * Target of loginCallback. An empty URL does nothing, and a false flag hands the URL to an
     * outside viewer, dropping any failure silently.
     */
    private void openPageOrBrowser(String title, String url, boolean isWebView) {
        if (!TextUtils.isEmpty(url)) {
            if (isWebView) {
                Intent intent = ActivityIntents.supportWebBuilder(context).setClearTop(true).setTitle(title).setUrl(url).build();
                try {
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                } catch (Exception e) {
                    AppLog.warnAndReport(e.getMessage());
                }
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Expects a form-encoded query with title and url, decoded by parseQuery. A /boards/ target
     * always gets the QnA title, whatever title was sent. isHistory travels to MyCommonWebActivity
     * as bSupportIsHistory.
     */
    public void openCommonWeb(String query, boolean isHistory) {
        Map<String, String> requestMap = parseQuery(query);
        try {
            String title = requestMap.containsKey("title") ? requestMap.get("title") : "";
            String url = requestMap.containsKey("url") ? requestMap.get("url") : "";
            try {
                if ("/boards/".equals(Uri.parse(url).getPath())) {
                    title = context.getString(R.string.memberQnATitle);
                }
            } catch (Exception e) {
                AppLog.warn(e.getMessage());
            }
            Intent intent = new Intent(context, MyCommonWebActivity.class);
            intent.putExtra("sSupportTitle", title);
            intent.putExtra("sSupportRequestUrl", url);
            intent.putExtra("bSupportIsHistory", isHistory);
            try {
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            } catch (Exception e) {
                AppLog.warnAndReport(e.getMessage());
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * Opens the same cart screen as openShoppingBag, but started for a result with request code
     * 10100 and the fixed cart title. Single-top avoids a second copy when the cart is already on
     * top.
     */
    public void openShoppingBagForResult() {
        Intent intent = new Intent(context, ShoppingBagActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("sSupportTitle", context.getString(R.string.shoppingBagTitle));
        try {
            ((Activity) context).startActivityForResult(intent, 10100);
            ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    public void openLogin(String title, String redirectUrl, boolean isSecondaryCheck) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (TextUtils.isEmpty(redirectUrl)) {
            intent.putExtra("sSupportRequestUrl", UrlConfig.loginUrl);
        } else {
            intent.putExtra("sSupportTitle", title);
            intent.putExtra("sSupportRequestUrl", UrlConfig.loginUrl);
            intent.putExtra("sRedirectInfo", String.format("%s#%s", title, redirectUrl));
        }

        try {
            // 분기처리
            if (isSecondaryCheck) {
                ((Activity) context).startActivityForResult(intent, 102);
            } else {
                ((Activity) context).startActivityForResult(intent, 101);
            }
            ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    /**
     * Title and url come from the given URI's query. The wish screen is started for result 10402
     * and reused if it is already in the stack.
     */
    public void openWishList(Uri uri) {
        Map<String, String> requestMap = CommonUtils.uriToMap(uri);
        try {
            String title = requestMap.containsKey("title") ? requestMap.get("title") : "";
            String url = requestMap.containsKey("url") ? requestMap.get("url") : "";
            Intent intent = new Intent(context, WishActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("sSupportTitle", title);
            intent.putExtra("sSupportRequestUrl", url);
            try {
                ((Activity) context).startActivityForResult(intent, 10402);
                ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            } catch (Exception e) {
                AppLog.warnAndReport(e.getMessage());
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * isEvent marks the intent with a fixed action string. The screen is started for result 103
     * and reused from the stack through clear-top and single-top.
     */
    protected void openMyPage(boolean isEvent) {
        try {
            Intent intent = new Intent(context, MyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (isEvent) {
                intent.setAction("com.valrera.user.update");
            }
            try {
                ((Activity) context).startActivityForResult(intent, 103);
                ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            } catch (Exception e) {
                AppLog.warnAndReport(e.getMessage());
            }
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    private void openWebPageWithTitle(String title, Uri uri) {
        try {
            openCommonWeb(String.format("title=%s&url=%s",
                    URLEncoder.encode(title, "UTF-8"),
                    URLEncoder.encode(uri.toString(), "UTF-8")), false);
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    /**
     * Uses the same encoding as openWebPageWithTitle, but the result goes to openPageFromQuery and
     * the support web screen.
     */
    private void openPageWithUri(String title, Uri uri) {
        try {
            openPageFromQuery(String.format("title=%s&url=%s",
                    URLEncoder.encode(title, "UTF-8"),
                    URLEncoder.encode(uri.toString(), "UTF-8")));
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    /**
     * parseQuery already turns + into spaces when decoding succeeds; the replace also covers a raw
     * value kept after a failed decode. A relative url is made absolute against the base URL.
     */
    public void openPageFromQuery(String query) {
        Map<String, String> requestMap = parseQuery(query);
        try {
            String title = requestMap.containsKey("title") ? requestMap.get("title") : "";
            title = title.replaceAll("\\+", " ");
            String url = requestMap.containsKey("url") ? requestMap.get("url") : "";
            if (!url.startsWith("https") && !url.startsWith("http")) {
                url = UrlConfig.baseUrl + url;
            }

            Intent intent = ActivityIntents.supportWebBuilder(context).setTitle(title).setUrl(url).build();
            try {
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            } catch (Exception e) {
                AppLog.warnAndReport(e.getMessage());
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * Chooses by the returned page's path. Product lists open a product list screen with
     * clear-top, and event paths open an event landing screen reused from the stack. Any other
     * path opens nothing, and a null path throws and is reported.
     */
    private void openEventLanding(String title, Uri valreraUrl) {
        try {
            Intent intent = null;
            if ("/products/list".equals(valreraUrl.getPath())) {
                intent = ActivityIntents.productListBuilder(context).setClearTop(true).setUrl(valreraUrl.toString()).setTitle(title).build();
            } else if (valreraUrl.getPath().startsWith("/event/")) { // 이벤트 랜딩
                intent = new Intent(context, EventLandingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("sSupportTitle", title);
                intent.putExtra("sSupportRequestUrl", valreraUrl.toString());
            }

            if (intent != null) {
                try {
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                } catch (Exception e) {
                    AppLog.warnAndReport(e.getMessage());
                }
            }
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    /**
     * Works like openEventLanding, but the event screen is started without clear-top or
     * single-top, and other paths are logged as unsupported.
     */
    private void openEventOrProductPage(String title, Uri valreraUrl) {
        try {
            Intent intent = null;
            if ("/products/list".equals(valreraUrl.getPath())) {
                intent = ActivityIntents.productListBuilder(context).setClearTop(true).setUrl(valreraUrl.toString()).setTitle(title).build();
            }
            else if (valreraUrl.getPath().startsWith("/event/")) {
                intent = new Intent(context, EventLandingActivity.class);
                intent.putExtra("sSupportTitle", title);
                intent.putExtra("sSupportRequestUrl", valreraUrl.toString());
            } else {
                AppLog.debug("Do not support page.");
            }

            if (intent != null) {
                try {
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                } catch (Exception e) {
                    AppLog.warnAndReport(e.getMessage());
                }
            }
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    /**
     * The title is the brand parameter or empty. When brand is the only parameter, key_type=Brand
     * is appended: ...?brand=X becomes ...?brand=X&key_type=Brand, while ...?brand=X&sort=1 is
     * left unchanged.
     */
    public void openBrandList(String uri) {
        try {
            Uri productUrl = Uri.parse(uri);
            String brand = "";
            Map<String, String> requestMap = CommonUtils.uriToMap(productUrl);
            if (requestMap.containsKey("brand")) {
                brand = requestMap.get("brand");
                if (requestMap.size() == 1 && !requestMap.containsKey("key_type")) {
                    productUrl = productUrl.buildUpon().appendQueryParameter("key_type", "Brand").build();
                }
            }
            Intent intent = ActivityIntents.productListBuilder(context).setTitle(brand).setUrl(productUrl.toString()).build();
            try {
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            } catch (Exception e) {
                AppLog.warnAndReport(e.getMessage());
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    public void openInBrowser(Uri uri) {
        Map<String, String> requestMap = CommonUtils.uriToMap(uri);
        try {
            String url = requestMap.containsKey("url") ? requestMap.get("url") : "";
            if (!url.startsWith("https") && !url.startsWith("http")) {
                url = "https://" + url;
            }
            AppLog.debug(url);
            if (url.startsWith("https:") || url.startsWith("http:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    AppLog.warnAndReport(e.getMessage());
                }
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * Used for board file download links; the URL reaches MyPreviewActivity unchanged.
     */
    public void openPreview(String uri) {
        Intent intent = new Intent(context, MyPreviewActivity.class);
        intent.putExtra("sSupportRequestUrl", uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    /**
     * A plain start with no result code, titled by the caller.
     */
    private void openShoppingBag(String title) {
        Intent intent = new Intent(context, ShoppingBagActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("sSupportTitle", title);
        try {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    /**
     * Used for the gnb_notification page, reusing a ReportActivity already in the stack.
     */
    public void openReport(String title, String requestUrl) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("sSupportTitle", title);
        intent.putExtra("sSupportRequestUrl", requestUrl);
        try {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    public void dialPhone(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                AppLog.warnAndReport(e.getMessage());
            }
        }
    }

    /**
     * The product screen receives a ProductInfo serialized by Gson whose title text holds the
     * product number, the only field set here.
     */
    public void openWishItem(String productNo) {
        if (!TextUtils.isEmpty(productNo)) {
            ProductInfo info = new ProductInfo();
            info.setTitleText(productNo);
            Intent intent = ActivityIntents.productInfoBuilder(context).setProductJson(new Gson().toJson(info)).build();
            try {
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            } catch (Exception e) {
                AppLog.warnAndReport(e.getMessage());
            }
        }
    }

    /**
     * Splits on & and at the first = of each part, so values may themselves contain =. A part
     * without = becomes a key with an empty value. Every value is URL-decoded, and one bad escape
     * stops the loop and returns what was collected, so a=1&b&c=% gives a=1 and an empty b. A null
     * query is reported and gives an empty map.
     */
    public Map<String, String> parseQueryLenient(String query) {
        Map<String, String> params = new HashMap<>();
        try {
            for (String param : query.split("&")) {
                if (param.indexOf("=") >= 0) {
                    String key = param.substring(0, param.indexOf("="));
                    String value = param.substring(param.indexOf("=") + 1);
                    params.put(key, URLDecoder.decode(value, "UTF-8"));
                } else {
                    params.put(param, "");
                }
            }
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage() + ", " + query);
        }

        return params;
    }

    /**
     * Stricter variant. A null or empty query gives an empty map, empty parts and parts without =
     * are skipped, and a value that fails to decode is kept raw, so a=1&b&c=% gives a=1 and c=%.
     * In both parsers a later duplicate key overwrites the earlier one.
     */
    public Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(query)) {
                for (String param : query.split("&")) {
                    if (!TextUtils.isEmpty(param)) {
                        if (param.indexOf("=") >= 0) {
                            String key = param.substring(0, param.indexOf("="));
                            String value = param.substring(param.indexOf("=") + 1);
                            try {
                                value = TextUtils.isEmpty(value) ? "" : URLDecoder.decode(value, "UTF-8");
                                params.put(key, value);
                            } catch (Exception e) {
                                value = TextUtils.isEmpty(value) ? "" : value;
                                params.put(key, value);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage() + ", " + query);
        }

        return params;
    }

    /**
     * Forwards the page's back command to the Activity's back handling.
     */
    public void goBack() {
        try {
            ((Activity) context).onBackPressed();
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    private void openMyPageDefault() {
        openMyPage(false);
    }

    /**
     * Returns to MainActivity with bReloadHome set, clearing the screens above it, then finishes
     * the current screen.
     */
    public void openMainHome() {
        try {
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("bReloadHome", true);
            ((Activity) context).startActivity(intent);
            ((Activity) context).finish();
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    /**
     * A failed start here is only logged as a warning, whereas the other openers also report it.
     */
    public void openJoin(String requestUrl) {
        Intent intent = new Intent(context, MemberActivity.class);
        intent.putExtra("sSupportTitle", context.getString(R.string.memberJoinTitle));
        intent.putExtra("sSupportRequestUrl", requestUrl);
        try {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }
}
