/*
 * Robolectric tests that each web screen, started with the extras its callers give it, loads the
 * expected page of the shop test server, and that social sign-in through the login page's
 * JavaScript bridge ends with nobody logged in. intent builds a launch intent with optional title
 * and URL extras. assertLoads sets the screen up and compares the last URL its WebView was given.
 * The sign-in test calls the bridge for naver and for kakao and runs the main looper so that the
 * social screen is requested. It then builds that screen from the captured intent and feeds its
 * result back to the login screen.
 */
package com.valrera.v2.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import app.util.ActivityIntents;
import app.util.WebAppBridge;

import com.valrera.v2.R;
import com.valrera.v2.ShopServerRule;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.r2.view.MyActivity;
import com.valrera.v2.r2.view.MySizeActivity;
import com.valrera.v2.r2.view.SearchActivity;
import com.valrera.v2.r2.view.WishActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The web screens open the shop's pages, and social sign-in without a signed-in account logs nobody in. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    @BeforeClass
    public static void server() throws Exception {
        ShopServerRule.start();
    }

    /**
     * A null title or URL leaves that extra out; such screens then load a page of their own, as
     * the MyActivity and SearchActivity cases show.
     */
    private static Intent intent(Class<? extends Activity> screen, String title, String url) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (title != null) i.putExtra("sSupportTitle", title);
        if (url != null) i.putExtra("sSupportRequestUrl", url);
        return i;
    }

    /**
     * The screen's simple name is the assertion message, so a failure names the screen; webViewId
     * is a parameter because EventLandingActivity's layout uses R.id.webview.
     */
    private static void assertLoads(String expected, Class<? extends Activity> screen, Intent intent, int webViewId) {
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        assertEquals(screen.getSimpleName(), expected, shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl());
    }

    @Test
    public void webScreensLoadTheirPages() {
        String base = UrlConfig.baseUrl;
        // Each screen is started as its callers start it.
        assertLoads(base + "/etc/interest_prd?prog_mode=wish", WishActivity.class, intent(WishActivity.class, "Wish", UrlConfig.wishUrl), R.id.webView);
        assertLoads(base + "/mypage/menu", MyActivity.class, intent(MyActivity.class, null, null), R.id.webView);
        assertLoads(base + "/etc/app_layer?layer_type=search", SearchActivity.class, intent(SearchActivity.class, null, null), R.id.webView);
        assertLoads(base + "/etc/gnb_my_size", MySizeActivity.class, intent(MySizeActivity.class, null, null), R.id.webView);
        // The URL extra is the int 0 rather than a URL string, and the bag still loads its basket
        // view page under base.
        Intent bag = intent(ShoppingBagActivity.class, "Bag", null).putExtra("sSupportRequestUrl", 0);
        assertLoads(base + "/baskets/basket_view", ShoppingBagActivity.class, bag, R.id.webView);
        assertLoads(base + "/members/login", LoginActivity.class, intent(LoginActivity.class, null, UrlConfig.loginUrl), R.id.webView);
        assertLoads(base + "/mypage/order", MyCommonWebActivity.class, intent(MyCommonWebActivity.class, "Orders", base + "/mypage/order"), R.id.webView);
        // The support screen's intent comes from the builder its callers use, not from intent().
        assertLoads(base + "/boards/list?board_type=faq", SupportWebActivity.class, ActivityIntents.supportWebBuilder(RuntimeEnvironment.getApplication())
                .setTitle("FAQ").setUrl(base + "/boards/list?board_type=faq").build(), R.id.webView);
        assertLoads(base + "/event/landing?land_no=7", EventLandingActivity.class, intent(EventLandingActivity.class, "Event", base + "/event/landing?land_no=7"), R.id.webview);
        assertLoads(base + "/etc/gnb_notification", ReportActivity.class, intent(ReportActivity.class, "Notices", base + "/etc/gnb_notification"), R.id.webView);
        assertLoads(base + "/etc/happytalk", ChatBotActivity.class, intent(ChatBotActivity.class, null, null), R.id.webView);
        assertLoads(base + "/members/join", MemberActivity.class, intent(MemberActivity.class, "Join", base + "/members/join"), R.id.webView);
    }

    @Test
    public void socialSignInWithoutAccountLogsNobodyIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent(LoginActivity.class, null, UrlConfig.loginUrl)).setup().get();
        WebView page = login.findViewById(R.id.webView);
        // The object the login screen registered on its WebView under jsBridgeName; calling it
        // directly does what the page's script would.
        WebAppBridge bridge = (WebAppBridge) shadowOf(page).getJavascriptInterface(UrlConfig.jsBridgeName);
        ShadowActivity shadow = shadowOf(login);
        for (String type : new String[] {"naver", "kakao"}) {
            bridge.loginToSocial(type, "/social/app_callback");
            // Runs the main-thread work that is waiting, so the start caused by loginToSocial has
            // happened before it is read.
            ShadowLooper.idleMainLooper();
            // Takes the start made for a result; its intent is reused to build the social screen
            // with the same extras.
            Intent started = shadow.getNextStartedActivityForResult().intent;
            assertEquals(type, LoginSocialActivity.class.getName(), started.getComponent().getClassName());
            LoginSocialActivity social = Robolectric.buildActivity(LoginSocialActivity.class, started).setup().get();
            ShadowActivity s = shadowOf(social);
            // With no signed-in account, the social screen finishes during setup itself, with
            // RESULT_OK and an empty access URL.
            assertTrue(type, social.isFinishing());
            assertEquals(type, Activity.RESULT_OK, s.getResultCode());
            assertEquals(type, "", s.getResultIntent().getStringExtra("sSocialLoginAccessUrl"));
            // Delivers that result to the login screen's onActivityResult under the request code
            // of the original start.
            shadow.receiveResult(started, s.getResultCode(), s.getResultIntent());
            // The login page stays as it was: no sign-in page was opened and the screen is still up.
            assertFalse(type, login.isFinishing());
            // An empty access URL must not make the login page load anything, so its last URL is
            // still the login URL.
            assertEquals(type, UrlConfig.loginUrl, shadowOf(page).getLastLoadedUrl());
        }
    }
}
