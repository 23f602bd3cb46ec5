/*
 * Drives the app under Robolectric from SplashActivity to MainActivity against a local shop
 * server. It checks what the start chain stores in prefs, how the home screen fills from server
 * data, and how the splash stops on a forced update, a refused signature or no network. launch()
 * is the shared entry, which DialogsTest also uses: it signs the package, builds the splash and
 * polls through ShopServerRule.await until the splash queues its next activity. Tests that need
 * other replies start a second server and swap UrlConfig.baseUrl, restoring it in finally so later
 * tests return to the shared server.
 */
package com.valrera.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.valrera.v2.r2.view.MainActivity;
import com.valrera.v2.r2.view.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.dto.ProductDetail;
import app.model.ProductOption;
import app.model2.Counter;
import app.model2.ProductCard;
import app.network2.ApiClient;
import app.util.PrefsUtils;
import app.util.ProductParser;
import shopserver.ShopServer;

/** Starts the program from its launcher, follows the start chain to the home screen, and the home screen itself. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * start() does nothing once a server exists, so every test class can call it from its own
     * setup.
     */
    @BeforeClass
    public static void server() throws Exception {
        ShopServerRule.start();
    }

    /** An installed app is signed; Robolectric's package has no signature until given one. */
    public static void signApp() {
        // The splash's start chain checks this signature, so this must run before the splash is
        // built; with another signature, as in unlistedSignatureIsRefused, the splash shows an
        // error instead of moving on.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.valrera.v2").signatures = new Signature[] {new Signature("30820122")};
    }

    /** Runs the splash (from the launcher, or from the given intent) until it starts the next screen; returns that intent. */
    public static Intent launch(Intent start) throws Exception {
        signApp();
        // When start is null, Robolectric supplies its own default intent; setup() runs create,
        // start and resume, which begins the start chain.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
        // A one-element array lets the lambda below hand its result out, since a lambda may only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null value is
        // kept here; checking it and then asking again would lose it. If no activity is queued
        // within await's 10 s, the test fails with an AssertionError.
        ShopServerRule.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The callback a request answers, as the screens write it. */
    static ApiClient.ResultCallback onResult(Object[] box) {
        // onFailure puts an Integer code in the same box, so a waiter also wakes on failure, and a
        // later cast such as (ProductDetail) then throws instead of hanging. onCancel leaves the
        // box null, so a cancelled request ends in await's timeout.
        return new ApiClient.ResultCallback() {
            public void onResult(Object o) { box[0] = o; }
            public void onFailure(int code) { box[0] = code; }
            public void onCancel() {}
        };
    }

    @Test
    public void launcherRunsStartChainAndOpensHome() throws Exception {
        Intent main = launch(null);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Context app = RuntimeEnvironment.getApplication();
        // What the chain stored on its way: the config menu, the push consent, a CSRF token.
        assertEquals("Home", new org.json.JSONArray(PrefsUtils.getStringPref(app, "oGnbMenus")).getJSONObject(0).getString("title"));
        assertEquals("Y", PrefsUtils.getStringPref(app, "PUSH_RECEIVE_AD"));
        // This is polled rather than read at once because the token can still be unset when
        // MainActivity's intent is queued.
        ShopServerRule.await(() -> !PrefsUtils.getStringPref(app, "CSRF_TOKEN").isEmpty());
    }

    /** A start-up config without the menu list still goes on to home. */
    @Test
    public void configWithoutMenuListOpensHome() throws Exception {
        // The path is relative to the working directory. Writing JSON null keeps the menu2 key
        // present with a null value rather than removing it.
        JsonObject data = JsonParser.parseString(Files.readString(Path.of("stubs/server/shop.json"))).getAsJsonObject();
        data.getAsJsonObject("config").add("menu2", JsonNull.INSTANCE);
        // The edited data goes to a temporary file because startWith takes a file path. The file
        // is deleted only after the server stops.
        Path file = Files.createTempFile("shop", ".json");
        Files.writeString(file, data.toString());
        ShopServer shop = ShopServerRule.startWith(file.toString());
        String base = UrlConfig.baseUrl;
        // The app's requests go to this second server until finally restores the saved base.
        UrlConfig.baseUrl = "http://127.0.0.1:" + shop.port();
        try {
            assertEquals(MainActivity.class.getName(), launch(null).getComponent().getClassName());
        } finally {
            UrlConfig.baseUrl = base;
            shop.stop();
            Files.delete(file);
        }
    }

    @Test
    public void homeShowsServerPagesAndBasketCount() throws Exception {
        Intent main = launch(null);
        // A bare Activity is used as the context for ApiClient and ProductParser, so the basket
        // can be filled before MainActivity exists.
        Activity ctx = Robolectric.buildActivity(Activity.class).setup().get();
        // One item into this session's basket, the way the product page does it.
        Object[] detail = new Object[1];
        ApiClient.getInstance(ctx).getRepository().getProductDetail("1001", onResult(detail));
        ShopServerRule.await(() -> detail[0] != null);
        // get(0) takes the first size option of product 1001; it throws if the server lists no
        // sizes for that product.
        ProductOption option = ((ProductDetail) detail[0]).getSizeData().get(0);
        Integer[] added = new Integer[1];
        // The callback receives an Integer; waiting for it to be non-null ensures the basket holds
        // the item before home loads.
        ProductParser.submitCart(ctx, "1001", "", List.of(new Counter(new ProductCard(option))), r -> added[0] = r);
        ShopServerRule.await(() -> added[0] != null);

        // Reusing the splash's intent gives MainActivity whatever extras the start chain put on
        // it.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TextView badge = home.findViewById(R.id.badgeValue);
        ViewPager2 pages = home.findViewById(R.id.verticalPager);
        // The badge and the pager fill from separate replies, so both are awaited together. The
        // expected "1" is the single item added above.
        ShopServerRule.await(() -> "1".equals(badge.getText().toString()) && pages.getAdapter() != null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.badgeView).getVisibility());
        // The intro page and the two web pages of the shop's home, the intro listing the shop's home menu.
        assertEquals(3, pages.getAdapter().getItemCount());
        // The menu list lives on the intro page, so findViewById returns null until that page's
        // view exists.
        ShopServerRule.await(() -> home.findViewById(R.id.menuRecycler) != null);
        assertEquals(6, ((RecyclerView) home.findViewById(R.id.menuRecycler)).getAdapter().getItemCount());
    }

    @Test
    public void forcedUpdateShowsOnlyTheStoreButton() throws Exception {
        // The alternate data file comes from test resources; startWith sets its path only while
        // this server starts.
        ShopServer forcing = ShopServerRule.startWith("src/test/resources/shopserver/force-update.json");
        String base = UrlConfig.baseUrl;
        UrlConfig.baseUrl = "http://127.0.0.1:" + forcing.port();
        try {
            signApp();
            // launch() is not used here because it waits for a next activity that a forced update
            // never starts.
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ShopServerRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The expected text is built from the same string resource, formatted with the version
            // the alternate data requires.
            assertEquals(splash.getString(R.string.updateMessageRequired, "3.4.0"), ((TextView) dialog.findViewById(R.id.alert_message_tv)).getText().toString());
            // With the cancel button gone, the confirm button is the dialog's only way out.
            assertEquals(View.GONE, dialog.findViewById(R.id.alert_cancel_ly).getVisibility());
            assertNull(shadowOf(splash).getNextStartedActivity());
            dialog.findViewById(R.id.alert_confirm_ly).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
            // The confirm click opens the store page for this package rather than moving on to
            // home.
            assertEquals("market://details?id=com.valrera.v2", shadowOf(splash).getNextStartedActivity().getDataString());
        } finally {
            UrlConfig.baseUrl = base;
            forcing.stop();
        }
    }

    @Test
    public void unlistedSignatureIsRefused() throws Exception {
        // No signApp() is called here; the package is given a different signature so that the
        // start chain refuses it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.valrera.v2").signatures = new Signature[] {new Signature("3082")};
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The error dialog shows 300 ms after the reply.
        ShopServerRule.await(() -> { ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); return ShadowDialog.getLatestDialog() != null; });
        assertEquals(splash.getString(R.string.networkUnverified) + " (RFH)",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_message_tv)).getText().toString());
        // After the refusal, the splash goes no further.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsNoticeAndCloses() throws Exception {
        signApp();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline. The check runs during setup(), so
        // the alert is read right away with no await.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.networkNotConnected), shadowOf(dialog).getMessage().toString());
        // Clicking the positive button posts work to the main looper. Idling the looper runs it,
        // and the splash then finishes.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
