/*
 * Prepares a WebView so that it shares the app's session with the native HTTP layer.
 * configureWebView keeps selected browser cookies and any card-authentication cookie, wipes the
 * cookie store, then writes back session cookies from the shared OkHttp cookie jar, the kept
 * cookies, locale cookies and the card cookie, in that order. It then sets WebView options and can
 * add the app's user-agent suffix and JavaScript bridge. Kept cookies are also saved to
 * preferences, which makes them available to later calls.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import com.google.gson.reflect.TypeToken;

public class WebViewManager {

    private Context context;

    private WebViewManager(Context context){
        this.context = context;
    }

    /**
     * Checks a fixed, ordered list of card-authentication hosts and returns the cookie string of
     * the first one that has any; at most one host is ever kept.
     */
    private WebViewManager.CardAuthCookie findCardCookie(CookieManager cookies){

        WebViewManager.CardAuthCookie card = new WebViewManager.CardAuthCookie();
        // Stays true, with url and cookie null, when no host matched or a lookup threw.
        card.empty = true;

        try {
            // 신한카드
            if (!TextUtils.isEmpty(cookies.getCookie("https://vbv.shinhancard.com"))) {
                card.url = "https://vbv.shinhancard.com";
                card.cookie = cookies.getCookie("https://vbv.shinhancard.com");
                card.empty = false;

            } else if (!TextUtils.isEmpty(cookies.getCookie("https://vbv.samsungcard.co.kr"))) { // 삼성카드
                card.url = "https://vbv.samsungcard.co.kr";
                card.cookie = cookies.getCookie("https://vbv.samsungcard.co.kr");
                card.empty = false;

            } else if (!TextUtils.isEmpty(cookies.getCookie("https://online-pay.kakao.com"))) {
                card.url = "https://online-pay.kakao.com";
                card.cookie = cookies.getCookie("https://online-pay.kakao.com");
                card.empty = false;

            } else if (!TextUtils.isEmpty(cookies.getCookie("https://ansimclick.hyundaicard.com"))) {
                card.url = "https://ansimclick.hyundaicard.com";
                card.cookie = cookies.getCookie("https://ansimclick.hyundaicard.com");
                card.empty = false;

            } else if (!TextUtils.isEmpty(cookies.getCookie("https://dacs.wooricard.com"))) {
                card.url = "https://dacs.wooricard.com";
                card.cookie = cookies.getCookie("https://dacs.wooricard.com");
                card.empty = false;

            } else if (!TextUtils.isEmpty(cookies.getCookie("https://vbv.nonghyup.com"))) {
                card.url = "https://vbv.nonghyup.com";
                card.cookie = cookies.getCookie("https://vbv.nonghyup.com");
                card.empty = false;

            } else if (!TextUtils.isEmpty(cookies.getCookie("https://acs.hanacard.co.kr"))) {
                card.url = "https://acs.hanacard.co.kr";
                card.cookie = cookies.getCookie("https://acs.hanacard.co.kr");
                card.empty = false;

            } else if (!TextUtils.isEmpty(cookies.getCookie("https://sps.lottecard.co.kr"))) {
                card.url = "https://sps.lottecard.co.kr";
                card.cookie = cookies.getCookie("https://sps.lottecard.co.kr");
                card.empty = false;

            } else if (!TextUtils.isEmpty(cookies.getCookie("https://customer.kbcard.com"))) {
                card.url = "https://customer.kbcard.com";
                card.cookie = cookies.getCookie("https://customer.kbcard.com");
                card.empty = false;

            } else if (!TextUtils.isEmpty(cookies.getCookie("https://accesscontrol.citibank.co.kr"))) {
                card.url = "https://accesscontrol.citibank.co.kr";
                card.cookie = cookies.getCookie("https://accesscontrol.citibank.co.kr");
                card.empty = false;

            } else if (!TextUtils.isEmpty(cookies.getCookie("https://ksmobile.inicis.com"))) {
                card.url = "https://ksmobile.inicis.com";
                card.cookie = cookies.getCookie("https://ksmobile.inicis.com");
                card.empty = false;

            } else if (!TextUtils.isEmpty(cookies.getCookie("https://ui.vpay.co.kr"))) {
                card.url = "https://ui.vpay.co.kr";
                card.cookie = cookies.getCookie("https://ui.vpay.co.kr");
                card.empty = false;
            }

        } catch (Exception e){
            AppLog.reportError(e);
        }

        return card;
    }

    /**
     * Nothing happens for a null WebView. The order matters: cookies to keep are read before
     * removeAllCookies wipes the store, and are re-added only afterwards.
     */
    public void configureWebView(WebView webView, boolean withAppInterface){

        if(webView != null){

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(webView, true);

            List<String> savedCookies = new ArrayList<>();

            try {

                // Keeps only entries from the base URL's cookie string that contain "MyKeyword" or
                // "RecentlyProduct"; each piece keeps its leading space from the "; " split.
                String currentCookie = cookieManager.getCookie(UrlConfig.baseUrl);

                if(currentCookie != null){
                    String[] cookies = currentCookie.split(";");

                    for(int i=0; i<cookies.length; i++){
                        if(cookies[i].contains("MyKeyword") || cookies[i].contains("RecentlyProduct")) {
                            savedCookies.add(cookies[i]);
                        }
                    }

                    // If the browser has none of those cookies, the list last saved to preferences
                    // is used instead; this happens only when the base URL had some cookie string
                    // at all.
                    if(savedCookies.isEmpty()){
                        String oSavedCookie = PrefsUtils.getStringPref(context, "oSavedCookie");

                        if(!TextUtils.isEmpty(oSavedCookie)){
                            savedCookies = new Gson().fromJson(oSavedCookie, new TypeToken<List<String>>() {}.getType());
                        }
                    }

                }

            } catch (Exception ce){
               AppLog.warn(ce.getMessage());
            }


            // Taken before the wipe, because removeAllCookies would otherwise lose the card
            // authentication state.
            CardAuthCookie cardCk = findCardCookie(cookieManager);
            // Clears every cookie so that only the ones written below are present afterwards;
            // flush pushes the change to persistent storage.
            cookieManager.removeAllCookies(null);
            cookieManager.flush();

            try {

                // The session is taken from the OkHttp cookie jar, so the WebView uses the same
                // login as native requests.
                List<Cookie> cookies = ValreRaApplication.cookieJar.loadForRequest(
                        HttpUrl.get(UrlConfig.baseUrl));

                if(cookies != null){

                    String domain = "";

                    for(Cookie cookie : cookies){

                        // Only cookies whose name contains "session" or "sessid", ignoring case,
                        // are copied; all others from the jar are left out.
                        if(cookie.name().toLowerCase().contains("session") ||
                                cookie.name().toLowerCase().contains("sessid")){

                            String ck = cookie.name() + "=" + cookie.value() + ";";
                            // With several session cookies, the domain of the last one is used for
                            // all the cookies written after the loop.
                            domain = cookie.domain();
                            cookieManager.setCookie(domain, ck);
                        }

                    }

                    // Kept cookies and locale cookies are written only when at least one session
                    // cookie was found; otherwise none of them is restored or saved.
                    if(!TextUtils.isEmpty(domain)){

                        for(int i=0; i<savedCookies.size(); i++){
                            cookieManager.setCookie(domain, savedCookies.get(i));
                        }

                        // Each one is a name=value pair built from DeviceUtils, for example
                        // "foreign_currency=usd" with no stored currency on a device set to a
                        // non-Korean region.
                        String foreignLanguage = String.format("%s=%s", "foreign_language", DeviceUtils.getLanguage2(context));
                        String foreignCurrency = String.format("%s=%s", "foreign_currency", DeviceUtils.getCurrency(context));
                        String shippingCountry = String.format("%s=%s", "shipping_country", DeviceUtils.getDeliveryCountry(context));

                        cookieManager.setCookie(domain, foreignLanguage);
                        cookieManager.setCookie(domain, foreignCurrency);
                        cookieManager.setCookie(domain, shippingCountry);

                        if(!savedCookies.isEmpty()){
                            // Saving here lets a later call restore these cookies even after the
                            // browser has lost them.
                            PrefsUtils.putStringPref(context, "oSavedCookie", new Gson().toJson(savedCookies));
                        }
                    }
                }

            } catch (Exception e){
                AppLog.reportError(e);
            }

            // The stored string is split on ";" and set pair by pair: "a=1; b=2" becomes "a=1" and
            // " b=2", each set on the matched host.
            if(!cardCk.empty){
                String[] cs = cardCk.cookie.split(";");

                for (String s : cs) {
                    cookieManager.setCookie(cardCk.url, s);
                }
            }

            // History and cache are cleared so no page loaded under the earlier cookies stays
            // visible or cached.
            webView.clearHistory();
            webView.clearCache(true);
            WebSettings webSettings = webView.getSettings();
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setGeolocationEnabled(false);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setLoadsImagesAutomatically(true);
            // Compatibility mode lets an HTTPS page load some HTTP subresources, as decided by the
            // WebView.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            if(withAppInterface){
                // The user agent becomes "<default UA>;<appVersion> ||<device uuid>", the uuid
                // coming from DeviceUtils.getDeviceUuid, which may also store a new one.
                webSettings.setUserAgentString(webSettings.getUserAgentString().concat(";" + UrlConfig.appVersion)
                        .concat(" ||").concat(DeviceUtils.getDeviceUuid(context)));
            }

            // Remote debugging of web contents follows the debuggable flag of the app's build and
            // is process-wide, not only for this WebView.
            WebView.setWebContentsDebuggingEnabled(
                    (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

            try {
                if(withAppInterface){
                    // The bridge is registered under UrlConfig.jsBridgeName and only with
                    // withAppInterface; a failure here is reported and leaves the other settings
                    // in place.
                    webView.addJavascriptInterface(new WebAppBridge(context), UrlConfig.jsBridgeName);
                }

            } catch (Exception e){
                AppLog.warnAndReport(e.getMessage());
            }
        }
    }

    /**
     * The context is kept for preferences, DeviceUtils lookups and the bridge, so its lifetime is
     * tied to this manager.
     */
    public static WebViewManager create(@NonNull Context context){
        return new WebViewManager(context);
    }

    /**
     * Always uses the app interface: the extended user agent and the JavaScript bridge.
     */
    public void configure(WebView webView) {
        configureWebView(webView, true);
    }

    /**
     * Holds the single host and cookie string found by findCardCookie, with empty marking that
     * nothing was found.
     */
    private class CardAuthCookie {
        public String url;
        public String cookie;
        public boolean empty;
    }
}
