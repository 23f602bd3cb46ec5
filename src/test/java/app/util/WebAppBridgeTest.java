/*
 * Calls the WebAppBridge methods directly, with the exact arguments the test server's pages embed
 * in their scripts, then checks the stored login, the preferences and the activity results. The
 * bridge object is taken from the JavaScript interface the screen registers on its WebView.
 * callArgs pulls the argument list out of a page's script text, so every login goes through a real
 * server response: logIn produces the loginProcess arguments and autoLoginPage the autoLogin
 * answer. These tests share the application cookie jar with SessionManagerTest.logIn and
 * SessionManager, and idle the main looper where the bridge hands work to it.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.google.gson.Gson;
import com.valrera.v2.R;
import com.valrera.v2.ShopServerRule;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.r2.view.WishActivity;
import com.valrera.v2.view.LoginActivity;
import com.valrera.v2.view.SupportWebActivity;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The page-side calls of the JavaScript bridge, with the arguments the shop's pages pass. */
@RunWith(RobolectricTestRunner.class)
public class WebAppBridgeTest {
    @BeforeClass
    public static void server() throws Exception {
        ShopServerRule.start();
    }

    /**
     * Works only on screens whose layout has R.id.webView. The bridge is looked up under
     * UrlConfig.jsBridgeName, which the screen must have registered.
     */
    private static WebAppBridge bridge(Activity screen) {
        WebView page = screen.findViewById(R.id.webView);
        return (WebAppBridge) shadowOf(page).getJavascriptInterface(UrlConfig.jsBridgeName);
    }

    /** The arguments of the bridge call in a page's script. */
    private static String[] callArgs(String page, String method) {
        // Starts just after the method name and its opening parenthesis, ends at the next ");" and
        // parses the text as a JSON array of strings. For a page holding
        // loginProcess("a","b","c"); it returns a, b and c, so the arguments must be quoted string
        // literals.
        int start = page.indexOf(method + "(") + method.length() + 1;
        return new Gson().fromJson("[" + page.substring(start, page.indexOf(");", start)) + "]", String[].class);
    }

    /** The auto-login page's answer for the stored values, as SessionManager.autoLogin posts them. */
    private static String autoLoginPage(String id, String key) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder().cookieJar(ValreRaApplication.cookieJar).build();
        // Both stored values are sent behind a fixed prefix, together with a fixed device id. The
        // answer page carries the autoLogin call that callArgs reads.
        RequestBody body = RequestBody.create("enc_id=valrera" + id + "&enc_pw=valrera" + key + "&device_id=d1",
                MediaType.get("application/x-www-form-urlencoded"));
        // The shared jar sends the session the app already holds along with the form.
        try (Response r = client.newCall(new Request.Builder().url(UrlConfig.baseUrl + "/app/check_login_app_br").post(body).build()).execute()) {
            return r.body().string();
        }
    }

    private static String pref(String key) {
        return PrefsUtils.getStringPref(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void loginPageHandsTheLoginToTheApp() throws Exception {
        // sRedirectInfo is a title and a path joined by #, and the login screen is expected to
        // hand it back unchanged in its result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("sSupportRequestUrl", UrlConfig.loginUrl).putExtra("sRedirectInfo", "Orders#/mypage/order");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        String[] args = callArgs(SessionManagerTest.logIn("tester", "test1234"), "loginProcess");
        // The first argument is stored as the auto-login id and the third as the key. The member's
        // name is stored encrypted, as decryptValue shows.
        bridge(login).loginProcess(args[0], args[1], args[2]);
        // The screen finishes asynchronously, so the test polls until isFinishing is true before
        // reading the result.
        ShopServerRule.await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("Orders#/mypage/order", shadowOf(login).getResultIntent().getStringExtra("sRedirectInfo"));
        assertEquals(args[0], pref("AUTO_LOGIN_ID"));
        assertEquals(args[2], pref("AUTO_LOGIN_KEY"));
        assertEquals("Test User", SessionManager.decryptValue(login, pref("sAutoLoginName")));
    }

    @Test
    public void autoLoginAnswerKeepsOrDropsTheStoredLogin() throws Exception {
        SupportWebActivity screen = Robolectric.buildActivity(SupportWebActivity.class,
                ActivityIntents.supportWebBuilder(RuntimeEnvironment.getApplication()).setUrl(UrlConfig.mypageMenuUrl).build()).setup().get();
        WebAppBridge bridge = bridge(screen);
        String[] args = callArgs(SessionManagerTest.logIn("tester", "test1234"), "loginProcess");
        bridge.loginProcess(args[0], args[1], args[2]);
        ShadowLooper.idleMainLooper();
        // A counter rather than a flag, so a second, late timeout would show as 2.
        int[] timeouts = {0};
        SessionManager.AutoLoginCallback callback = new SessionManager.AutoLoginCallback() {
            @Override public void onComplete() { }
            @Override public void onError(Throwable throwable) { }
            @Override public void onTimeout() { timeouts[0]++; }
        };

        // No answer from the page within 5 s: timeout.
        SessionManager.autoLogin(screen, "", callback);
        // Advancing the main looper's clock by 5 s with no answer from the bridge fires the
        // timeout exactly once.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, timeouts[0]);

        // The page answers "login": the login stays stored and no timeout follows.
        PrefsUtils.removePref(screen, "sAutoLoginName");
        // The stored name was removed just before, so its return below can only come from the
        // answer handled here.
        SessionManager.autoLogin(screen, "", callback);
        // The answer arrives before the 5 s pass, and the count staying at 1 shows that the
        // pending timeout was dropped.
        bridge.autoLogin(callArgs(autoLoginPage(pref("AUTO_LOGIN_ID"), pref("AUTO_LOGIN_KEY")), "autoLogin")[0]);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, timeouts[0]);
        assertEquals(args[0], pref("AUTO_LOGIN_ID"));
        assertEquals("Test User", SessionManager.decryptValue(screen, pref("sAutoLoginName")));

        // The page answers with no state (stored key no longer valid): the stored login is dropped.
        bridge.autoLogin(callArgs(autoLoginPage(pref("AUTO_LOGIN_ID"), "stale"), "autoLogin")[0]);
        // A stale key gives an answer without a login state, and both the stored id and key are
        // cleared to empty strings.
        assertEquals("", pref("AUTO_LOGIN_ID"));
        assertEquals("", pref("AUTO_LOGIN_KEY"));
    }

    @Test
    public void autoLoginSignsTheStoredMemberInOnTheNextStart() throws Exception {
        SupportWebActivity screen = Robolectric.buildActivity(SupportWebActivity.class,
                ActivityIntents.supportWebBuilder(RuntimeEnvironment.getApplication()).setUrl(UrlConfig.mypageMenuUrl).build()).setup().get();
        String[] args = callArgs(SessionManagerTest.logIn("tester", "test1234"), "loginProcess");
        bridge(screen).loginProcess(args[0], args[1], args[2]);
        ShadowLooper.idleMainLooper();
        // A new start: the app's session and the stored name are gone.
        ((PersistentCookieJar) ValreRaApplication.cookieJar).clearSession();
        // clearSession drops the session cookies held by the app's jar. With the stored name also
        // removed the app looks like a new start, and the check reports guest.
        PrefsUtils.removePref(screen, "sAutoLoginName");
        assertEquals("guest", SessionManagerTest.loginState(screen));
        // The auto-login page signs in the WebView's own session from the stored values.
        RequestBody body = RequestBody.create("enc_id=valrera" + pref("AUTO_LOGIN_ID") + "&enc_pw=valrera" + pref("AUTO_LOGIN_KEY") + "&device_id=d1",
                MediaType.get("application/x-www-form-urlencoded"));
        // A plain OkHttpClient with no cookie jar, so the signed-in session exists only in the
        // WebView's CookieManager, where the Set-Cookie header is copied.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(UrlConfig.baseUrl + "/app/check_login_app_br").post(body).build()).execute()) {
            CookieManager.getInstance().setCookie(UrlConfig.baseUrl, r.header("Set-Cookie"));
            // The answer is read from the same response whose cookie was just given to the
            // WebView.
            bridge(screen).autoLogin(callArgs(r.body().string(), "autoLogin")[0]);
        }
        // autoLogin takes that session over for the app and stores the member's name again.
        assertEquals("login", SessionManagerTest.loginState(screen));
        // The name is stored again, encrypted, from the autoLogin answer.
        assertEquals("Test User", SessionManager.decryptValue(screen, pref("sAutoLoginName")));
    }

    @Test
    public void addCookieKeepsThePagesCookies() {
        // The wish screen is opened on the wish URL through sSupportRequestUrl.
        WishActivity wish = Robolectric.buildActivity(WishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WishActivity.class).putExtra("sSupportRequestUrl", UrlConfig.wishUrl)).setup().get();
        WebAppBridge bridge = bridge(wish);
        // Cookies are saved to oSavedCookie as a JSON array of name=value strings. Setting
        // MyKeyword again replaces its value in place, so it keeps its first position.
        bridge.addCookie("MyKeyword", "shoes");
        bridge.addCookie("RecentlyProduct", "1001");
        bridge.addCookie("MyKeyword", "boots");
        assertEquals(List.of("MyKeyword=boots", "RecentlyProduct=1001"), List.of(new Gson().fromJson(pref("oSavedCookie"), String[].class)));
        // An empty value drops its cookie, and one never stored changes nothing.
        bridge.addCookie("MyKeyword", "");
        // SearchTab was never saved, so an empty value for it leaves the list as it is.
        bridge.addCookie("SearchTab", "");
        assertEquals(List.of("RecentlyProduct=1001"), List.of(new Gson().fromJson(pref("oSavedCookie"), String[].class)));
        // The wish list tells its caller to refresh when the user goes back.
        wish.onBackPressed();
        // Going back from the wish screen sets bPageRefresh to true in its result intent.
        assertTrue(shadowOf(wish).getResultIntent().getBooleanExtra("bPageRefresh", false));
    }
}
