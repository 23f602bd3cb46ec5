/*
 * Groups the app's session handling as static helpers around three stores: WebView cookies in
 * CookieManager, the OkHttp cookie jar on ValreRaApplication, and preference keys through
 * PrefsUtils. autoLogin decrypts the stored id for analytics, posts the stored credentials through
 * an off-screen WebView and arms LoginTimer, which reports a timeout after 5 s unless
 * ValreRaApplication.isSessionValid is cleared meanwhile. restoreSessionCookies copies the web
 * session cookie into the OkHttp jar, refreshCsrfToken keeps the CSRF token preference current by
 * asking its callback to schedule the next run, and logoutWebView loads a logout page, then wipes
 * cookies, preferences and social-login sessions. Key, cipher and algorithm names come from app
 * metadata via DeviceUtils.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import app.dto.SessionInfo;
import app.model2.AutoLoginInfo;
import app.network2.ApiClient;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.kakao.sdk.user.UserApiClient;
import com.nhn.android.naverlogin.OAuthLogin;
import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.UrlConfig;
import ui.CustomWebChromeClient;
import request.ApiRequests;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SessionManager {

    /**
     * Returns "" for an empty id or on any failure. The IV is the "valreraSecretKey" metadata in
     * the platform default charset. Base64 flag 0 adds padding and line breaks.
     */
    private static String encryptValue(Context context, String id) {

        String encryptedValue = "";

        try {

            if(!TextUtils.isEmpty(id)) {

                // byteKey holds the plaintext id that gets encrypted; the cipher key itself is the
                // "secretKey" metadata in UTF-8.
                byte[] byteKey = id.getBytes("UTF-8");
                byte[] byteIV = DeviceUtils.getMetaData(context, "valreraSecretKey").getBytes();

                String secretKey = DeviceUtils.getMetaData(context, "secretKey");
                SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getBytes("UTF-8"), DeviceUtils.getMetaData(context, "decryptAlgorithm"));

                Cipher cipher = Cipher.getInstance(DeviceUtils.getMetaData(context, "decryptFormat"));
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(byteIV));

                // The output carries no IV part, unlike the "cipher|iv" form decryptValue reads,
                // because the IV here is fixed by metadata.
                encryptedValue = Base64.encodeToString(cipher.doFinal(byteKey), 0);

            }

        } catch(Exception ex) {
            AppLog.warn(ex);
        }

        return encryptedValue;

    }

    // WebView의 세션 쿠키를 OkHttp 쿠키 저장소로 복사
    public static void restoreSessionCookies() {

        try {

            // CookieManager returns all cookies for the base URL as one header-style string such
            // as "a=1; b=2", hence the split on ";" and the trim.
            String sNativeCookie = CookieManager.getInstance().getCookie(UrlConfig.baseUrl);

            if(!TextUtils.isEmpty(sNativeCookie)) {

                String[] cookies = sNativeCookie.split(";");

                if(cookies != null) {

                    List<Cookie> nativeCookies = new ArrayList<>();

                    for(int i = 0; i < cookies.length; i++) {

                        try {

                            // The name lands at index 0 and the value at index 1; an entry without
                            // "=" throws on pairs[1] and is skipped by the empty catch.
                            String[] pairs = cookies[i].trim().split("=");

                            if("nextokmallweb_session".equals(pairs[0])) {

                                // Without an expiry, OkHttp treats this as a session cookie with
                                // path "/".
                                Cookie cookie = new Cookie.Builder()
                                        .domain(HttpUrl.get(UrlConfig.baseUrl).host())
                                        .name(pairs[0])
                                        .value(pairs[1])
                                        .build();

                                nativeCookies.add(cookie);

                            }

                        } catch(Exception ex) {}

                    }

                    // The list is handed to the jar even when no session cookie was found.
                    ValreRaApplication.cookieJar.saveFromResponse(HttpUrl.get(UrlConfig.baseUrl), nativeCookies);

                }

            }

        } catch(Exception ex) {
            AppLog.reportError(ex);
        }

    }

    /**
     * Expects Base64 ciphertext and Base64 IV joined by "|", as "<cipher>|<iv>"; returns "" for
     * empty input or any failure, including a missing IV part or a wrong key.
     */
    public static String decryptValue(Context context, String encBase64Data) {

        String decryptedValue = "";

        try {

            if(!TextUtils.isEmpty(encBase64Data)) {

                String sDataWrapper = "";

                // URL decoding runs only when the literal two characters backslash and pipe occur
                // after the first character; any other string is split as given.
                if(encBase64Data.indexOf("\\|") > 0) {
                    sDataWrapper = URLDecoder.decode(encBase64Data, "UTF-8");
                } else {
                    sDataWrapper = encBase64Data;
                }

                String[] data = sDataWrapper.split("\\|");

                byte[] encodedData = Base64.decode(data[0], 0);
                byte[] IV = Base64.decode(data[1], 0);

                String secretKey = DeviceUtils.getMetaData(context, "secretKey");
                SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getBytes("UTF-8"), DeviceUtils.getMetaData(context, "decryptAlgorithm"));

                Cipher cipher = Cipher.getInstance(DeviceUtils.getMetaData(context, "decryptFormat"));
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(IV));

                byte[] byteResult = cipher.doFinal(encodedData);

                decryptedValue = new String(byteResult, "UTF-8");

            }

        } catch(Exception ex) {
            AppLog.warn(ex.getMessage());
        }

        return decryptedValue;

    }

    /**
     * Hides the product title block on the loaded page; the requirements of hideElements apply.
     */
    public static void hideCommonElements(WebView webView) {
        hideElements(webView, ".prd_title");
    }

    // CSS 요소를 숨기는 메소드
    public static void hideElements(WebView webView, String element) {

        try {

            // The selector is placed between single quotes and the page must provide jQuery as $;
            // each call also whitens #footer, and evaluateJavascript must run on the WebView's UI
            // thread, with any exception swallowed.
            webView.evaluateJavascript("$(function(){ " +
                            " $('" + element + "').css('display', 'none'); " +
                            "$('#footer').css('background', '#FFFFFF'); " +
                            "});",
                    value -> onJsResult(value));

        } catch(Exception ex) {}

    }

    private static void onJsResult(String result) {}

    /**
     * checkLoginState calls none of these when the Activity is finishing or the request is
     * cancelled.
     */
    public interface LoginStateCallback {
        void onLogin();
        void onGuest();
        void onFailure();
    }

    /**
     * context must be an Activity: each result path casts it to check isFinishing, and a plain
     * Context makes the cast throw, which is reported and leaves the callback uncalled.
     */
    public static void checkLoginState(Context context, @NonNull LoginStateCallback callback) {

        try {

            ApiClient.getInstance(context).getRepository().requestLoginState(new ApiClient.ResultCallback() {

                @Override
                public void onResult(Object obj) {

                    try {

                        if(((Activity) context).isFinishing()) {
                            return;
                        }

                        // String.valueOf turns a null result into "null", so anything other than
                        // exactly "login" counts as guest.
                        if("login".equals(String.valueOf(obj))) {
                            callback.onLogin();
                        } else {
                            callback.onGuest();
                        }

                    } catch(Exception ex) {
                        AppLog.reportError(ex);
                    }

                }

                @Override
                public void onFailure(int code) {

                    try {

                        if(((Activity) context).isFinishing()) {
                            return;
                        }

                        callback.onFailure();

                    } catch(Exception ex) {
                        AppLog.reportError(ex);
                    }

                }

                @Override
                public void onCancel() {}

            });

        } catch(Exception ex) {
            AppLog.warnAndReport(ex.getMessage());
            // If issuing the request throws, failure is reported at once on the calling thread.
            callback.onFailure();
        }

    }

    public interface LogoutCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * Loads logoutUrl in a new off-screen WebView so the server can end the web session, then
     * clears local state once a page finishes.
     */
    public static void logoutWebView(Context context, String logoutUrl, LogoutCallback callback) {

        try {

            final WebView logoutWebView = new WebView(context);
            WebViewManager manager = WebViewManager.create(context);
            manager.configure(logoutWebView);

            logoutWebView.clearCache(true);
            logoutWebView.clearHistory();

            logoutWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {

                    // This runs on each finished page load in this WebView, not only the first.
                    super.onPageFinished(view, url);

                    // 쿠키 저장소 초기화
                    try { ((PersistentCookieJar) ValreRaApplication.cookieJar).clearSession(); } catch(Exception ex) {}

                    try {

                        // Null skips the completion callbacks; flush writes the emptied cookie
                        // store to disk so the wipe survives a restart.
                        CookieManager.getInstance().removeAllCookies(null);
                        CookieManager.getInstance().removeSessionCookies(null);
                        CookieManager.getInstance().flush();

                        // Stored credentials, the CSRF token with its timestamp, and several
                        // status flags are dropped here.
                        PrefsUtils.removePref(context, "AUTO_LOGIN_KEY");
                        PrefsUtils.removePref(context, "AUTO_LOGIN_ID");
                        PrefsUtils.removePref(context, "lLastTimeCSRF");
                        PrefsUtils.removePref(context, "CSRF_TOKEN");
                        PrefsUtils.removePref(context, "iLastApplicationVersion");
                        PrefsUtils.removePref(context, "bInternalCode");
                        PrefsUtils.removePref(context, "bExpiredPassword");
                        PrefsUtils.removePref(context, "sExpiredUrl");
                        PrefsUtils.removePref(context, "bGradeVisible");
                        // Success is reported before the device-info call and the Naver and Kakao
                        // logouts below, whose outcomes never reach the callback.
                        callback.onSuccess();

                        // Device info is sent with the device UUID and empty or null push fields;
                        // every outcome is ignored.
                        ApiClient.getInstance(context).getRepository().sendDeviceInfo(ApiRequests.ofPushToken(DeviceUtils.getDeviceUuid(context), "", "", null, null, null, null, null), new ApiClient.ResultCallback() {

                            @Override
                            public void onResult(Object obj) { }

                            @Override
                            public void onFailure(int code) {}

                            @Override
                            public void onCancel() {}

                        });

                    } catch(Exception ex) {
                        AppLog.reportError(ex);
                        // A failure here also skips the Naver and Kakao logouts.
                        callback.onFailure();
                        return;
                    }

                    // 네이버 세션 로그아웃
                    try { OAuthLogin.getInstance().logout(context); } catch (Exception ex) { }

                    // 카카오 세션 로그아웃
                    try {

                        UserApiClient.getInstance().logout(throwable -> {

                            if (throwable == null) {
                                AppLog.debug("(카카오) 정상적으로 로그아웃 되었습니다.");
                            } else {
                                AppLog.debug("(카카오) 로그아웃 시 오류가 발생하였습니다.");
                            }

                            // The Kakao SDK takes a Kotlin function returning Unit, so the Java
                            // lambda must return null; the result is only logged.
                            return null;

                        });

                    } catch (Exception ex) { }

                }

            });

            // The client is set before loading, so onPageFinished reaches it.
            logoutWebView.loadUrl(logoutUrl);

        } catch(Exception ex) {
            AppLog.reportError(ex);
            callback.onFailure();
        }

    }

    /**
     * Only non-empty fields overwrite their preferences, so an empty field keeps the earlier
     * value; loginInfo must be non-null. The expired flag and URL are written together only when
     * getExpired is non-empty, and the URL may then be stored empty.
     */
    public static void saveAutoLoginInfo(Context context, AutoLoginInfo loginInfo) {

        if(!TextUtils.isEmpty(loginInfo.getId())) { PrefsUtils.putStringPref(context, "AUTO_LOGIN_ID", loginInfo.getId()); }
        if(!TextUtils.isEmpty(loginInfo.getPassword())) { PrefsUtils.putStringPref(context, "AUTO_LOGIN_KEY", loginInfo.getPassword()); }
        if(!TextUtils.isEmpty(loginInfo.getName())) { PrefsUtils.putStringPref(context, "sAutoLoginName", loginInfo.getName()); }

        if(!TextUtils.isEmpty(loginInfo.getExpired())) {
            PrefsUtils.putBooleanPref(context, "bExpiredPassword", CommonUtils.isYes(loginInfo.getExpired()));
            PrefsUtils.putStringPref(context, "sExpiredUrl", loginInfo.getExpiredUrl());
        }

    }

    /**
     * Stores a new token and its fetch time, then asks timerCallback for the next run after
     * 3600000 ms (one hour); a missing token or a non-SessionInfo result asks for a retry after
     * 1000 ms.
     */
    public static void refreshCsrfToken(Context context, @NonNull TokenRefreshCallback timerCallback) {

        try {

            ApiClient.getInstance(context).getRepository().requestCsrfToken(new ApiClient.ResultCallback() {

                @Override
                public void onResult(Object obj) {

                    if(obj instanceof SessionInfo) {

                        SessionInfo info = SessionInfo.class.cast(obj);

                        if(!TextUtils.isEmpty(info.getCsrfToken())) {

                            PrefsUtils.putStringPref(context, "CSRF_TOKEN", info.getCsrfToken());
                            PrefsUtils.putLongPref(context, "lLastTimeCSRF", Calendar.getInstance().getTimeInMillis());

                            timerCallback.schedule(3600000L);

                        } else {
                            timerCallback.schedule(1000L);
                        }

                    } else {
                        timerCallback.schedule(1000L);
                    }

                }

                // No schedule call is made on failure or cancel, so further refreshes depend on
                // the caller.
                @Override
                public void onFailure(int code) {}

                @Override
                public void onCancel() {}

            });

        } catch (Exception ex) {
            // If issuing the request throws, nothing is scheduled either.
            AppLog.warnAndReport(ex.getMessage());
        }

    }

    /**
     * Within autoLogin, onComplete is called only on the guest path, onError when the login post
     * cannot be issued, and onTimeout by LoginTimer.
     */
    public interface AutoLoginCallback {
        void onComplete();
        void onError(Throwable throwable);
        void onTimeout();
    }

    // 자동로그인 요청 후 5초가 지나도 완료되지 않으면 onTimeout 호출
    private static class LoginTimer {

        /**
         * One shared timer; schedule replaces the stored callback, so a pending timeout reports to
         * the most recent caller.
         */
        private static LoginTimer instance;
        private AutoLoginCallback callback;
        /**
         * Bound to the main looper, so onTimeout runs on the UI thread.
         */
        private Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {

                if(msg.what == 101) {

                    // Removing the remaining 101 messages makes the first one due the only one
                    // handled: schedules at 0 s and 2 s fire once, at 5 s, to the second callback.
                    removeMessages(101);

                    // Clearing isSessionValid before the 5 s pass suppresses the timeout; after
                    // reporting, the flag is cleared so a later message cannot report again.
                    if(ValreRaApplication.isSessionValid) {

                        if(callback != null) {
                            callback.onTimeout();
                        }

                        ValreRaApplication.isSessionValid = false;

                    }

                }

            }
        };

        public static LoginTimer getInstance() {

            if(instance == null) {
                instance = new LoginTimer();
            }

            return instance;

        }

        public void schedule(AutoLoginCallback timerCallback) {

            this.callback = timerCallback;
            handler.sendEmptyMessageDelayed(101, 5000L);

        }

    }

    /**
     * Receives the delay in milliseconds that refreshCsrfToken asks for before its next run.
     */
    public interface TokenRefreshCallback {
        void schedule(long milliseconds);
    }

    /**
     * Synchronized on SessionManager.class, so calls run one at a time, though the WebView post
     * and the timer outlive the call.
     */
    public static synchronized void autoLogin(Activity activity, String sCookieValue, @NonNull AutoLoginCallback callback) {

        String sId = "Guest";
        String sEncId = PrefsUtils.getStringPref(activity, "AUTO_LOGIN_ID");

        // Both AUTO_LOGIN_ID and AUTO_LOGIN_KEY must be non-empty to attempt a login; otherwise
        // the guest path below runs.
        if(!TextUtils.isEmpty(sEncId)) {

            String sPw = PrefsUtils.getStringPref(activity, "AUTO_LOGIN_KEY");

            if(!TextUtils.isEmpty(sPw)) {

                // AUTO_LOGIN_ID
                try {

                    // The decrypted id only feeds the Crashlytics and Analytics user ids,
                    // re-encrypted with encryptValue; an empty result falls back to "Guest" and
                    // sets no id here.
                    sId = decryptValue(activity, sEncId);

                    if(TextUtils.isEmpty(sId)) {
                        sId = "Guest";
                    } else {

                        String encId = encryptValue(activity, sId);
                        FirebaseCrashlytics.getInstance().setUserId(encId);

                        try {

                            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
                            analytics.setUserId(encId);

                        } catch (Exception ex) {
                            AppLog.warn(ex.getMessage());
                        }

                    }

                } catch(Exception ex) { }

                try {

                    final WebView mainWebView = new WebView(activity);
                    WebViewManager manager = WebViewManager.create(activity);
                    manager.configure(mainWebView);

                    mainWebView.setWebViewClient(new WebViewClient());
                    mainWebView.setWebChromeClient(new CustomWebChromeClient());

                    if(!TextUtils.isEmpty(sCookieValue)) {
                        // The optional cookie value is set on the payment host before the post.
                        CookieManager.getInstance().setCookie("https://wpay.inicis.com", sCookieValue);
                    }

                    // The values are sent as stored, each prefixed with "valrera", without URL
                    // encoding.
                    String sRequestParams = String.format("enc_id=valrera%s&enc_pw=valrera%s&device_id=%s", sEncId, sPw, DeviceUtils.getDeviceUuid(activity));
                    // WebView.postUrl sends the body as application/x-www-form-urlencoded.
                    mainWebView.postUrl(UrlConfig.baseUrl + "/app/check_login_app_br", sRequestParams.getBytes());

                    // The flag is set before the timer is armed; unless something clears it within
                    // 5 s, LoginTimer reports onTimeout.
                    ValreRaApplication.isSessionValid = true;

                    LoginTimer.getInstance().schedule(callback);

                    // Returning skips the guest path, so this method calls no onComplete for a
                    // posted login.
                    return;

                } catch(Exception ex) {
                    // After onError the code falls through to the guest path, so the callback also
                    // gets onComplete, and sId there may already hold the decrypted id.
                    callback.onError(ex);
                }

            }

        }

        try {

            AppLog.debug("로그인 정보가 존재하지 않습니다.");

            // sId is "Guest" unless decryption above succeeded, so logged-out users get the
            // encrypted "Guest" as their user id.
            String encId = encryptValue(activity, sId);
            FirebaseCrashlytics.getInstance().setUserId(encId);

            try {

                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
                analytics.setUserId(encId);

            } catch (Exception ex) {
                AppLog.warn(ex.getMessage());
            }

            callback.onComplete();
        } catch(Exception ex) {}

    }

    /**
     * Applies language, currency and country by loading the global settings URL in a new
     * off-screen WebView; nothing reports back to the caller, and failures are only debug-logged.
     */
    public static void openStorePage(Context context, String sLang, String sCurrency, String sCountry) {

        try {

            final WebView mainWebView = new WebView(context);
            WebViewManager manager = WebViewManager.create(context);

            manager.configure(mainWebView);

            // appendQueryParameter encodes each value. After each page finishes, the body HTML
            // goes to window.ValreRaMain.getBody, so an object of that name must be available to
            // the page.
            mainWebView.loadUrl(Uri.parse(UrlConfig.globalSettingUrl).buildUpon()
                    .appendQueryParameter("language", sLang)
                    .appendQueryParameter("currency", sCurrency)
                    .appendQueryParameter("country", sCountry)
                    .build().toString());

            mainWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {

                    super.onPageFinished(view, url);
                    // A javascript: URL runs in the current page, passing the body's inner HTML as
                    // one string argument.
                    view.loadUrl("javascript:window.ValreRaMain.getBody(document.getElementsByTagName('body')[0].innerHTML);");

                }

            });

        } catch(Exception ex) {
            AppLog.debug(ex.getMessage());
        }

    }

}
