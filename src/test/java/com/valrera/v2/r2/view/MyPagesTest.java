/*
 * Covers the member's own screens against the local shop server: logging out from the my page's
 * web view, the chat button switched on by a stored preference, and the member size flag that the
 * size page reads through the JavaScript bridge and the product filter can turn off. The tests
 * share static and stored state, the application's currentMember and launchCount, the session
 * logIn creates and the preferences, so steps set or clear it before relying on it. loggedIn and
 * mySizeCall are the two helpers through which the tests ask the server about that state.
 */
package com.valrera.v2.r2.view;

import static com.valrera.v2.ShopServerRule.logIn;

import static com.valrera.v2.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.valrera.v2.R;
import com.valrera.v2.ShopServerRule;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.view.ChatBotActivity;

import java.util.Map;
import java.util.concurrent.TimeUnit;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.util.ActivityIntents;
import app.util.PrefsUtils;
import app.util.SessionManager;
import app.util.SessionManagerTest;
import app.util.WebAppBridge;

/** The member's own pages: the my page (logout, chat) and the my-size state the size page and the filter share. */
@RunWith(RobolectricTestRunner.class)
public class MyPagesTest {
    @BeforeClass
    public static void server() throws Exception {
        ShopServerRule.start();
    }

    private static boolean loggedIn(Activity activity) throws InterruptedException {
        // The holder starts null so await can tell "no answer yet" from false; onFailure leaves it
        // null, so await keeps waiting.
        Boolean[] login = {null};
        SessionManager.checkLoginState(activity, new SessionManager.LoginStateCallback() {
            @Override public void onLogin() { login[0] = true; }
            @Override public void onGuest() { login[0] = false; }
            @Override public void onFailure() { }
        });
        await(() -> login[0] != null);
        return login[0];
    }

    /** The my page's logout link logs the member out and returns to a reloaded home with an empty bag badge. */
    @Test
    @Config(shadows = SessionManagerTest.LoadingWebView.class)
    public void logoutLinkLogsOutAndReturnsHome() throws Exception {
        logIn();
        // Set to a nonzero count so the logout's reset to 0 can be seen.
        ValreRaApplication.launchCount = 2;
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        // Precondition: the session from logIn is live before logging out.
        assertTrue(loggedIn(my));
        WebView page = my.findViewById(R.id.webView);
        assertEquals(UrlConfig.mypageMenuUrl, shadowOf(page).getLastLoadedUrl());
        Uri link = Uri.parse("goapp://logout?url=" + Uri.encode(UrlConfig.baseUrl + "/members/logout"));
        // Calls the web view client's override directly with a hand-built request, since no page
        // really loads.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, new WebResourceRequest() {
            @Override public Uri getUrl() { return link; }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
        // Runs two seconds of main-looper time so delayed steps after the logout happen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        Intent home = shadowOf(my).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("bReloadHome", false));
        assertTrue(my.isFinishing());
        assertEquals(0, ValreRaApplication.launchCount);
        // A fresh plain activity asks the server again, showing the session itself ended.
        assertFalse(loggedIn(Robolectric.buildActivity(Activity.class).setup().get()));
    }

    /** The chat button shows when the config enables it and opens the chat. */
    @Test
    public void chatButtonOpensChat() {
        MyActivity plain = Robolectric.buildActivity(MyActivity.class).setup().get();
        // Without the preference the chat layout stays gone.
        assertEquals(View.GONE, plain.findViewById(R.id.chat_bot_layout).getVisibility());

        PrefsUtils.putBooleanPref(RuntimeEnvironment.getApplication(), "bChatBotEnable", true); // as the splash stores chatbot_btn=Y
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertEquals(View.VISIBLE, my.findViewById(R.id.chat_bot_layout).getVisibility());
        my.findViewById(R.id.chat_bot_fab).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
        assertEquals(ChatBotActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
    }

    /** The size page asks for the member's size (bridge mySizeCall); the filter's cover then offers to turn it off, which the server keeps. */
    @Test
    public void mySizeIsReadAndTurnedOff() throws Exception {
        MySizeActivity guestPage = Robolectric.buildActivity(MySizeActivity.class).setup().get();
        // As a guest the call still sets a current member, but one with no size selected.
        mySizeCall(guestPage);
        await(() -> ValreRaApplication.currentMember != null);
        assertFalse(ValreRaApplication.currentMember.isSelected());

        logIn();
        MySizeActivity sizePage = Robolectric.buildActivity(MySizeActivity.class).setup().get();
        mySizeCall(sizePage);
        await(() -> ValreRaApplication.currentMember.isSelected());
        // The member's size label combines top, bottom and shoes in that order.
        assertEquals("Top 95 · Bottom 30 · Shoes 270", ValreRaApplication.currentMember.getLabel());

        // The filter of a product list shows the my-size cover; turning it off hides it and applies on back.
        Intent open = ActivityIntents.productListBuilder(RuntimeEnvironment.getApplication()).setUrl(UrlConfig.baseUrl + "/products/list?cate=01").setTitle("Men").build();
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, open).setup().get();
        list.findViewById(R.id.product_search_filter).performClick();
        // Drains the main looper so the filter request has been started before it is taken.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivityForResult consumes the request; nothing later answers it.
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        await(() -> filter.getOptionFragment() != null && filter.getOptionFragment().getView() != null);
        View cover = filter.getOptionFragment().getView().findViewById(R.id.turnMySizeCover);
        assertEquals(View.VISIBLE, cover.getVisibility());
        // Turning it off must hide the cover and clear the flag on the shared current member.
        filter.getOptionFragment().getView().findViewById(R.id.turnOffMySize).performClick();
        await(() -> cover.getVisibility() == View.GONE);
        assertFalse(ValreRaApplication.currentMember.isSelected());
        filter.onBackPressed();
        assertTrue(filter.isFinishing());
        // Back finishes the filter with RESULT_OK, so the list applies the change.
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());

        // Reading the size again from the server shows the off state was stored there, not only in
        // memory.
        mySizeCall(sizePage);
        await(() -> ValreRaApplication.currentMember != null);
        assertFalse(ValreRaApplication.currentMember.isSelected());
    }

    /** What the size page's script does once loaded. */
    private static void mySizeCall(MySizeActivity page) {
        // Cleared first so the awaits that follow see only what this call sets.
        ValreRaApplication.currentMember = null;
        WebView view = page.findViewById(R.id.webView);
        ((WebAppBridge) shadowOf(view).getJavascriptInterface(UrlConfig.jsBridgeName)).mySizeCall();
    }
}
