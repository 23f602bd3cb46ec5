/*
 * Checks SessionManager's login-state check, its WebView logout and its CSRF refresh against the
 * shop test server. logIn posts the login form through the application's shared cookie jar, so the
 * session cookie it earns is the one SessionManager's later requests carry. loginState wraps the
 * asynchronous callback and polls until one of its three outcomes arrives. The login test needs
 * the LoadingWebView shadow so the logout page reports that it has finished. The static helpers
 * are reused by WebAppBridgeTest and WebRouterTest.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.valrera.v2.ShopServerRule;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.ValreRaApplication;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {
    @BeforeClass
    public static void server() throws Exception {
        ShopServerRule.start();
    }

    /** A WebView whose pages finish loading as soon as they are asked for (Robolectric's never do). */
    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {
        /**
         * Page-load callbacks fire before the normal shadow load, so a client waiting for the page
         * to finish is told at once.
         */
        @Implementation
        protected void loadUrl(String url) {
            performSuccessfulPageLoadClientCallbacks();
            super.loadUrl(url);
        }
    }

    /** The login form's POST, sent with the app's shared cookie jar; returns the page the server answers. */
    static String logIn(String id, String pw) throws IOException {
        // Uses the app's cookie jar rather than a new one, because a separate jar would keep the
        // session away from SessionManager.
        OkHttpClient client = new OkHttpClient.Builder().cookieJar(ValreRaApplication.cookieJar).build();
        FormBody form = new FormBody.Builder().add("user_id", id).add("user_pw", pw).build();
        try (Response r = client.newCall(new Request.Builder().url(UrlConfig.loginUrl).post(form).build()).execute()) {
            // The whole response page is returned so callers can read the bridge call the login
            // page embeds in its script.
            return r.body().string();
        }
    }

    static String loginState(Activity activity) throws InterruptedException {
        // A one-element array lets the anonymous callback set a result. It stays null until a
        // callback runs, which is what await waits for.
        String[] state = {null};
        SessionManager.checkLoginState(activity, new SessionManager.LoginStateCallback() {
            @Override public void onLogin() { state[0] = "login"; }
            @Override public void onGuest() { state[0] = "guest"; }
            @Override public void onFailure() { state[0] = "failure"; }
        });
        ShopServerRule.await(() -> state[0] != null);
        return state[0];
    }

    @Test
    @Config(shadows = LoadingWebView.class)
    public void loginStateFollowsLoginAndLogout() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh cookie jar starts as guest, and after the form login the same jar makes the
        // check report login.
        assertEquals("guest", loginState(activity));
        logIn("tester", "test1234");
        assertEquals("login", loginState(activity));

        // The auto-login key is set so the test can see logout clear it to an empty string.
        PrefsUtils.putStringPref(activity, "AUTO_LOGIN_KEY", "key");
        boolean[] loggedOut = {false};
        SessionManager.logoutWebView(activity, UrlConfig.baseUrl + "/members/logout", new SessionManager.LogoutCallback() {
            @Override public void onSuccess() { loggedOut[0] = true; }
            @Override public void onFailure() { }
        });
        // Running the main looper lets the logout WebView load, finish and call back before the
        // checks.
        ShadowLooper.idleMainLooper();
        assertTrue(loggedOut[0]);
        assertEquals("", PrefsUtils.getStringPref(activity, "AUTO_LOGIN_KEY"));
        assertEquals("guest", loginState(activity));
    }

    @Test
    public void unreachableServerIsNeitherLoginNorGuest() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String base = UrlConfig.baseUrl;
        // Port 1 on the loopback address refuses connections, so the check fails instead of
        // answering guest. The base URL is static and shared, hence the restore in finally.
        UrlConfig.baseUrl = "http://127.0.0.1:1";
        try {
            assertEquals("failure", loginState(activity));
        } finally {
            UrlConfig.baseUrl = base;
        }
    }

    @Test
    public void csrfRefreshStoresAFreshTokenEveryHour() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        long[] next = {0};
        // The callback receives the delay before the next refresh: 3600000 ms, which is one hour.
        SessionManager.refreshCsrfToken(context, delay -> next[0] = delay);
        ShopServerRule.await(() -> next[0] != 0);
        assertEquals(3600000L, next[0]);
        String first = PrefsUtils.getStringPref(context, "CSRF_TOKEN");
        assertNotEquals("", first);

        // Cleared so the second await waits for the second refresh, not the value left by the
        // first.
        next[0] = 0;
        SessionManager.refreshCsrfToken(context, delay -> next[0] = delay);
        ShopServerRule.await(() -> next[0] != 0);
        String second = PrefsUtils.getStringPref(context, "CSRF_TOKEN");
        assertNotEquals("", second);
        // Each refresh is expected to store a new, non-empty token in place of the last one.
        assertNotEquals(first, second);
    }
}
