/*
 * Receives calls from JavaScript in a WebView through @JavascriptInterface methods and routes them
 * to the screen that hosts it. WebView runs these methods on its own background thread, so most of
 * them post the real work to handler. The posted work then picks a target by testing the concrete
 * type of context, and a context of any other type makes the call do nothing. A few calls skip the
 * handler and act at once, mostly writing values through PrefsUtils or Firebase Analytics. Login
 * details and a saved cookie list reach the rest of the app only through those stored preferences.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.dialog.OptionDialogToList;
import com.valrera.v2.r2.view.GnbActivity;
import com.valrera.v2.r2.view.MySizeActivity;
import com.valrera.v2.r2.view.WishActivity;
import com.valrera.v2.r2.view.fragment.GnbWebFragment;
import com.valrera.v2.view.EventLandingActivity;
import com.valrera.v2.view.FilterActivity;
import com.valrera.v2.view.LoginActivity;
import com.valrera.v2.view.MyCommonWebActivity;
import com.valrera.v2.view.ValreRaBaseActivity;
import com.valrera.v2.view.RnMainActivity;
import com.valrera.v2.view.RnMySizeActivity;
import com.valrera.v2.view.RnProductInfoActivity;
import com.valrera.v2.view.RnProductInfoActivity2;
import com.valrera.v2.view.RnWishActivity;
import com.valrera.v2.view.SupportWebActivity;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.dto.ProductDetail;
import app.model2.AutoLoginInfo;
import com.google.gson.reflect.TypeToken;

public final class WebAppBridge {

    /**
     * context is expected to be the hosting Activity, since every dispatch below is an instanceof
     * check on it.
     */
    public WebAppBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void logEvent(String event, String content) {
        try {
            // content must be a JSON object string; it becomes a Bundle of event parameters, and
            // malformed text is reported instead of being logged as an event.
            JSONObject json = new JSONObject(content);
            FirebaseAnalytics.getInstance(context).logEvent(event, AppHelper.jsonToBundle(json));
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }
    private Context context;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the bridge, so the
     * bridge must be built on the main thread for posted UI work to run there.
     */
    private Handler handler = new Handler();
    private boolean started = false;

    @JavascriptInterface
    public void mySizeCall() {
        // Not posted: the activity method runs on WebView's JavaScript thread, unlike most calls
        // here.
        if (context instanceof RnMySizeActivity) {
            ((RnMySizeActivity) context).fetchSizeInfo(5028);
        } else if (context instanceof MySizeActivity) {
            ((MySizeActivity) context).loadUserInfo(5028);
        } else {
            AppLog.debug("bridge.mySizeCall");
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @JavascriptInterface
    public void scrollEnd() {
        // Posted because reading the current fragment and updating its button touch views owned by
        // the main thread.
        handler.post(() -> {
            if (context instanceof GnbActivity) {
                Fragment fragment = ((GnbActivity) context).getCurrentFragment();
                if (fragment instanceof GnbWebFragment) {
                    ((GnbWebFragment) fragment).updateTopButton();
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @JavascriptInterface
    public void setUserProperty(String property, String value) {
        FirebaseAnalytics.getInstance(context).setUserProperty(property, value);
    }

    @JavascriptInterface
    public void setNoticeTitle(String value) {
        // Written at once, without the handler, under the key sPushNoticeTitle.
        PrefsUtils.putStringPref(context, "sPushNoticeTitle", value);
    }

    @JavascriptInterface
    public void setCountryCode(String value) {
        handler.post(() -> setInternalCode(value));
    }

    private void setInternalCode(String code) {
        try {
            // Only the exact text "KOR" stores true; any other value, including null, stores
            // false.
            boolean isInternalWebview = "KOR".equals(code);
            PrefsUtils.putBooleanPref(context, "bInternalCode", isInternalWebview);
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    @JavascriptInterface
    public void getBody(final String html) {
        String message = "";
        try {
            // Markup is reduced to plain text only for debug logging; if conversion fails the
            // logged text stays empty.
            message = Html.fromHtml(html).toString();
        } catch (Exception e) {
        }
        AppLog.debug(":: " + message);
    }

    @JavascriptInterface
    public void changeWarehouse(String no) {
        if (context instanceof MyCommonWebActivity) {
            ((MyCommonWebActivity) context).setWarehouseNo(no);
        }
    }

    @JavascriptInterface
    public void infoWebDialog(final String content) {
        handler.post(() -> openProductInfoDialog(content));
    }

    private void openProductInfoDialog(String content) {
        try {
            // The payload arrives URL-encoded; for example "a%20b+c" decodes to "a b c". A bad
            // escape throws and is only logged, so no hint is shown.
            final String js = URLDecoder.decode(content, "UTF-8");
            if (context instanceof RnProductInfoActivity2) {
                ((RnProductInfoActivity2) context).showWebHint(js);
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    @JavascriptInterface
    public void loginProcess(final String id, final String name, final String key) {
        // JavaScript passes id, name, key while saveAutoLogin expects id, key, name; the order
        // here maps each value to its own pref key.
        handler.post(() -> saveAutoLogin(id, key, name));
    }

    private void saveAutoLogin(String id, String key, String name) {
        // Null or empty values leave the stored preference unchanged, so a partial call updates
        // only the fields it carries.
        if (!TextUtils.isEmpty(id)) {
            PrefsUtils.putStringPref(context, "AUTO_LOGIN_ID", id);
        }
        if (!TextUtils.isEmpty(key)) {
            PrefsUtils.putStringPref(context, "AUTO_LOGIN_KEY", key);
        }
        if (!TextUtils.isEmpty(name)) {
            PrefsUtils.putStringPref(context, "sAutoLoginName", name);
        }

        // After the prefs are written, a login screen is asked to retry automatic login with them.
        if (context instanceof LoginActivity) {
            ((LoginActivity) context).autoLoginIfNeeded();
        }
    }

    @JavascriptInterface
    public void loginToSocial(String type, String link) {
        handler.post(() -> forwardSocialLogin(type, link));
    }

    /**
     * Only these three screens start a social login; any other host ignores the request.
     */
    private void forwardSocialLogin(String type, String link) {
        if (context instanceof LoginActivity) {
            ((LoginActivity) context).startSocialLogin(type, link);
        } else if (context instanceof MyCommonWebActivity) {
            ((MyCommonWebActivity) context).startSocialLogin(type, link);
        } else if (context instanceof SupportWebActivity) {
            ((SupportWebActivity) context).startSocialLogin(type, link);
        }
    }

    @JavascriptInterface
    public void modifyFavorite() {
        handler.post(() -> refreshWish());
    }

    /**
     * Both wish screens only mark a refresh, while the filter screen calls reloadFilterData with
     * false.
     */
    private void refreshWish() {
        if (context instanceof RnWishActivity) {
            ((RnWishActivity) context).markRefresh();
        } else if (context instanceof WishActivity) {
            ((WishActivity) context).markRefreshNeeded();
        } else if (context instanceof FilterActivity) {
            ((FilterActivity) context).reloadFilterData(false);
        }
    }

    @JavascriptInterface
    public void onFavorite() {
        handler.post(() -> toggleWish());
    }

    private void toggleWish() {
        try {
            if (context instanceof RnProductInfoActivity) {
                ((RnProductInfoActivity) context).onWishToggle();
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    @JavascriptInterface
    public void onWarehouse() {
        handler.post(() -> openWarehouseDialog());
    }

    private void openWarehouseDialog() {
        try {
            if (context instanceof RnProductInfoActivity) {
                ((RnProductInfoActivity) context).showWarehouseDialog();
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * Runs on the JavaScript thread without posting. It URL-decodes the payload, parses it into
     * AutoLoginInfo and saves it. It then restores session cookies and clears
     * ValreRaApplication.isSessionValid whatever the parse result. Last, it decides whether the
     * hosting screen must authenticate.
     */
    @JavascriptInterface
    public void autoLogin(final String autoLoginInfoJson) {
        AutoLoginInfo login = null;
        try {
            String decodedInfo = URLDecoder.decode(autoLoginInfoJson, "UTF-8");
            Gson gson = new Gson();
            login = gson.fromJson(decodedInfo, AutoLoginInfo.class);
            if (login != null) {
                SessionManager.saveAutoLoginInfo(context, login);
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }

        // Reached even when decoding or parsing failed above.
        SessionManager.restoreSessionCookies();
        try {
            ValreRaApplication.isSessionValid = false;
        } catch (Exception e) {
            // ignore
        }
        try {
            // State "login" with an id, or any other non-empty state, reaches onAuthRequired, and
            // state "login" with an empty id returns without it. An empty state first clears the
            // three saved auto-login values. If login is null after a failed parse, getState
            // throws and the catch logs it, so onAuthRequired is skipped.
            if ("login".equals(login.getState())) {
                if (TextUtils.isEmpty(login.getId())) {
                    return;
                }
            } else if (TextUtils.isEmpty(login.getState())) {
                //상태값이 없을경우 계정 날림
                try {

                    PrefsUtils.removePref(context, "AUTO_LOGIN_ID");
                    PrefsUtils.removePref(context, "AUTO_LOGIN_KEY");
                    PrefsUtils.removePref(context, "sAutoLoginName");
                } catch (Exception e) {
                    AppLog.warnAndReport(e.getMessage());
                }
            }
            if (context instanceof ValreRaBaseActivity) {
                ((ValreRaBaseActivity) context).onAuthRequired();
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    @JavascriptInterface
    public void reloadPage() {
        handler.post(() -> reloadWebPage());
    }

    private void reloadWebPage() {
        try {
            if (context instanceof MyCommonWebActivity) {
                ((MyCommonWebActivity) context).reloadWebView();
            } else if (context instanceof RnWishActivity) {
                ((RnWishActivity) context).reloadWebView();
            } else if (context instanceof WishActivity) {
                ((WishActivity) context).reloadWebView();
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * Maintains a JSON list of "key=value" strings stored under oSavedCookie. With ["a=1","b=2"]
     * saved, addCookie("b","3") gives ["a=1","b=3"], then addCookie("a","") gives ["b=3"]. An
     * empty value for an unknown key changes nothing.
     */
    @JavascriptInterface
    public void addCookie(String key, String value) {
        try {
            List<String> cookies = new ArrayList<>();
            String savedCookieJson = PrefsUtils.getStringPref(context, "oSavedCookie");
            if (!TextUtils.isEmpty(savedCookieJson)) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the List<String> element type, which a
                // plain List.class would lose.
                cookies = gson.fromJson(savedCookieJson, new TypeToken<List<String>>() {
                }.getType());
            }
            int pos = -1;
            if (cookies.size() > 0) {
                for (int i = 0; i < cookies.size(); i++) {
                    // The first entry whose text contains key followed by "=" is taken as that
                    // cookie.
                    if (cookies.get(i).contains(key + "=")) {
                        pos = i;
                        break;
                    }
                }
                if (pos >= 0 && TextUtils.isEmpty(value)) {
                    cookies.remove(pos);
                } else if (pos >= 0) {
                    cookies.set(pos, String.format("%s=%s", key, value));
                } else if (!TextUtils.isEmpty(value)) {
                    cookies.add(String.format("%s=%s", key, value));
                }
            } else if (!TextUtils.isEmpty(value)) {
                cookies.add(String.format("%s=%s", key, value));
            }
            // An emptied list removes the preference instead of saving "[]".
            if (!cookies.isEmpty()) {
                Gson gson = new Gson();
                String json = gson.toJson(cookies);
                PrefsUtils.putStringPref(context, "oSavedCookie", json);
            } else {
                PrefsUtils.removePref(context, "oSavedCookie");

            }
            // Wish screens are flagged after every call, even when the list did not change.
            if (context instanceof RnWishActivity) {
                ((RnWishActivity) context).markRefresh();
            } else if (context instanceof WishActivity) {
                ((WishActivity) context).markRefreshNeeded();
            }

        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }

    }

    @JavascriptInterface
    public void photoReview(final String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            JSONObject object = new JSONObject(json);
            // Parsing happens on the JavaScript thread and only the dispatch is posted.
            // optJSONArray yields null when "data" is missing or not an array, and that null is
            // passed on.
            final JSONArray imageList = object.optJSONArray("data");
            handler.post(() -> sendPhotoReviews(imageList));
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    private void sendPhotoReviews(JSONArray list) {
        try {
            if (context instanceof RnProductInfoActivity) {
                ((RnProductInfoActivity) context).showPhotoReviews(list);
            } else if (context instanceof RnProductInfoActivity2) {
                ((RnProductInfoActivity2) context).showReviewPhotos(list);
            } else if (context instanceof SupportWebActivity) {
                ((SupportWebActivity) context).showPhotoReview(list);
            }
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    @JavascriptInterface
    public void productOptions(final String json) {
        // The raw payload is logged before the empty check, so an empty string is still logged
        // when debug output is on.
        AppLog.debug(json);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        handler.post(() -> sendProductOptions(json));
    }

    private void sendProductOptions(String json) {
        try {
            Gson gson = new Gson();
            // The same text is parsed twice: by Gson into ProductDetail for the options, and by
            // org.json only to read currency_info.amount. That amount stays "" if it is absent or
            // if that parse fails.
            Object obj = gson.fromJson(json, ProductDetail.class);
            String currency = "";
            try {
                JSONObject elem = new JSONObject(json);
                JSONObject currencyObject = elem.optJSONObject("currency_info");
                if (currencyObject != null) {
                    currency = currencyObject.optString("amount");
                }
            } catch (Exception e) {
                AppLog.warnAndReport(e.getMessage());
            }

            // Gson yields null for input with no JSON value, which fails this check, so no dialog
            // is shown.
            if (obj instanceof ProductDetail) {
                ProductDetail detail = (ProductDetail) obj;
                if (context instanceof EventLandingActivity) {
                    try {
                        // Sizes become the list items, and multi-select is on when the low-stock
                        // flag is a yes value per CommonUtils.isYes. The callback comes from the
                        // activity for this product number.
                        OptionDialogToList.builder(context).setItems(detail.getSizeData())
                                .setPrices(detail.getPricePrefix(), detail.getPriceSuffix(), currency).setMultiSelect(CommonUtils.isYes(detail.getLowStockFlag()))
                                .setCallback(((EventLandingActivity) context).createOptionListener(detail.getPrdNum()))
                                .build().show();
                    } catch (Exception e) {
                        AppLog.warnAndReport(e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    @JavascriptInterface
    public void disconnectSocial(final String json) {
        handler.post(() -> disconnectSocialAccount());
    }

    @JavascriptInterface
    public void showGlobalUnit() {
        handler.post(() -> showLocale());
    }

    private void showLocale() {
        try {
            if (context instanceof RnMainActivity) {
                ((RnMainActivity) context).onShowLocale();
            }
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    @JavascriptInterface
    public void showProductShare() {
        handler.post(() -> shareProduct());
    }

    private void shareProduct() {
        if (context instanceof RnProductInfoActivity) {
            ((RnProductInfoActivity) context).onShare();
        }
    }

    /**
     * Each of these screens has its own logout call; any other host ignores the request.
     */
    private void disconnectSocialAccount() {
        if (context instanceof MyCommonWebActivity) {
            ((MyCommonWebActivity) context).logoutSocial();
        } else if (context instanceof SupportWebActivity) {
            ((SupportWebActivity) context).logoutAll();
        }
    }
}
