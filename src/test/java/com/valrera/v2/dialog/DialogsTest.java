/*
 * Checks popups the app opens without a user request: the home screen's start-up notice, the
 * first-run permission explainer, and the modal layers pages open through app links. Dialogs are
 * found through Robolectric's list of shown dialogs, filtered by type and by still showing. Links
 * are followed by calling the WebView client's shouldOverrideUrlLoading directly and then draining
 * the main looper. The notice test resets the NoticeManager singleton by reflection to act like a
 * new process, and runs against a second server whose data adds a notice, with UrlConfig.baseUrl
 * swapped for its duration.
 */
package com.valrera.v2.dialog;

import static app.util.WebRouterTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrera.v2.LaunchTest;
import com.valrera.v2.R;
import com.valrera.v2.ShopServerRule;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.r2.view.MainActivity;
import com.valrera.v2.view.SupportWebActivity;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.ActivityIntents;
import app.util.NoticeManager;
import app.util.PrefsUtils;
import shopserver.ShopServer;

/** The popups the app opens by itself: the home screen's server notice and permission explainer, and the web pages' modal layers. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * The Robolectric application, used for intents, preferences and NoticeManager.init.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        ShopServerRule.start();
    }

    /** Follows a link the page inside a dialog (or screen) asks for. */
    private static void follow(WebView page, String url) {
        // request(url) builds the WebResourceRequest a page would send; the client's return value
        // is ignored because only its side effects are checked.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request(url));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        // The loop keeps the last match, so the most recently shown dialog of the type wins when
        // older ones remain; if none is still showing it returns null.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) found = (T) d;
        return found;
    }

    /** A new process: the notice singleton is made again from the application, as ValreRaApplication does. */
    private void newProcess() throws Exception {
        // Clears the private static instance so init makes a new one; anything the manager held
        // only in memory is lost, and what carries over must come from storage.
        Field f = NoticeManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        NoticeManager.init(app);
    }

    /** Launcher to home screen; returns the notice popup the home screen shows, or null. */
    private NoticeDialog launchHome() throws Exception {
        newProcess();
        // LaunchTest.launch(null) gives the intent the launcher path ends on, which then builds
        // the home screen.
        Intent main = LaunchTest.launch(null);
        Robolectric.buildActivity(MainActivity.class, main).setup();
        return shown(NoticeDialog.class);
    }

    /** The start-up data's notice for the home screen shows there until closed "for its days"; a plain close brings it back next launch. */
    @Test
    public void homeNoticeShowsUntilClosedForItsDays() throws Exception {
        // The shared data file is read and extended here rather than changed, so the shared server
        // keeps answering without a notice.
        JsonObject data = JsonParser.parseString(Files.readString(Path.of("stubs/server/shop.json"))).getAsJsonObject();
        // One notice for the main position, shown, first in order, with close_per 1 for its
        // closing period.
        JsonArray popups = JsonParser.parseString("[{\"id\":\"n7\",\"position\":\"main\",\"display\":\"Y\",\"orderBy\":1,"
                + "\"close_per\":\"1\",\"url\":\"/event/notice?no=7\"}]").getAsJsonArray();
        data.getAsJsonObject("config").add("startPopup", popups);
        Path file = Files.createTempFile("shop", ".json");
        Files.writeString(file, data.toString());
        // The second server is started from the temp file, which is deleted once start returns.
        ShopServer withNotice = ShopServerRule.startWith(file.toString());
        Files.delete(file);
        // The old base URL is saved so finally can restore it for later tests even if an assertion
        // fails.
        String base = UrlConfig.baseUrl;
        UrlConfig.baseUrl = "http://127.0.0.1:" + withNotice.port();
        try {
            NoticeDialog notice = launchHome();
            WebView page = notice.findViewById(R.id.dialog_notice_frame);
            // The notice WebView loads the notice's relative url on the base URL.
            assertEquals(UrlConfig.BASE_URL + "/event/notice?no=7", shadowOf(page).getLastLoadedUrl());
            // A plain close hides the notice without recording a period.
            follow(page, "valrera://close");
            assertFalse(notice.isShowing());

            // Relaunching after a plain close shows the notice again.
            notice = launchHome();
            follow(notice.findViewById(R.id.dialog_notice_frame), "valrera://closePeriod");
            assertFalse(notice.isShowing());

            // After closePeriod, a third launch shows no notice at all.
            assertNull(launchHome());
        } finally {
            UrlConfig.baseUrl = base;
            withNotice.stop();
        }
    }

    /** The first home screen explains the permissions; confirming asks for them and then for push consent; later launches skip it. */
    @Test
    public void permissionExplainerShowsOnFirstRunOnly() throws Exception {
        Intent intent = new Intent(app, MainActivity.class);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        PermissionDialog explainer = shown(PermissionDialog.class);
        explainer.findViewById(R.id.dialog_permission_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(explainer.isShowing());
        // The same code is handed back to onRequestPermissionsResult below, standing in for the
        // system's answer.
        assertEquals(1249, shadowOf(home).getLastRequestedPermission().requestCode);

        home.onRequestPermissionsResult(1249, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        OKAlertDialog consent = shown(OKAlertDialog.class);
        // Set to N before confirming, so the Y checked afterwards can only come from the confirm
        // tap.
        PrefsUtils.putStringPref(app, "PUSH_RECEIVE_AD", "N");
        consent.findViewById(R.id.alert_confirm_ly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Y", PrefsUtils.getStringPref(app, "PUSH_RECEIVE_AD"));

        // Clears the dialog record so shown() only sees dialogs from the second launch.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertNull(shown(PermissionDialog.class));
    }

    /**
     * Compares the layer's symbol by the drawable resource it was created from.
     */
    private static int symbol(HomeInfoDialog dialog) {
        return shadowOf(((ImageView) dialog.findViewById(R.id.symbol)).getDrawable()).getCreatedFromResId();
    }

    /** goapp:// and valrera://modal links open the layer their layer_type names, loading the page the link gives; its button opens
     *  the return page, whole with its own query. */
    @Test
    public void modalLinksOpenTheirDialogs() throws Exception {
        String base = UrlConfig.baseUrl;
        Intent open = ActivityIntents.supportWebBuilder(app).setTitle("Events").setUrl(base + "/event/list").build();
        Activity host = Robolectric.buildActivity(SupportWebActivity.class, open).setup().get();
        WebView view = host.findViewById(R.id.webView);
        // Each layer_type paired with the symbol drawable its layer should show.
        Object[][] cases = {
                {"modal_fake", R.drawable.ic_symbol_warring},
                {"modal_direct", R.drawable.ic_symbol_medal},
                {"modal_info", R.drawable.ic_symbol_company},
                {"modal_qna", R.drawable.ic_symbol_cs},
        };
        for (Object[] c : cases) {
            // Here return_url sits beside url in the link's query, so the loaded page URL checked
            // below has no return_url.
            follow(view, "goapp://modal?title=Info&url=/etc/app_layer?layer_type=" + c[0] + "&return_url=/event/card_free");
            HomeInfoDialog layer = shown(HomeInfoDialog.class);
            // The case name is the assertion message, so a failure says which layer_type broke.
            assertEquals((String) c[0], base + "/etc/app_layer?layer_type=" + c[0],
                    shadowOf((WebView) layer.findViewById(R.id.webView)).getLastLoadedUrl());
            assertEquals((String) c[0], c[1], symbol(layer));
            layer.findViewById(R.id.buttonLink).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(layer.isShowing());
            Intent next = shadowOf(host).getNextStartedActivity();
            if ("modal_info".equals(c[0])) assertNull(next); // the info layer has no link callback
            else assertEquals((String) c[0], base + "/event/card_free", next.getDataString());
        }
        // In the valrera form, url is encoded whole and return_url is encoded again inside it, so
        // return_url's own query is kept intact.
        follow(view, "valrera://modal?title=Info&url=" + Uri.encode("/etc/app_layer?layer_type=modal_direct&return_url="
                + Uri.encode("/products/list?cate=01&sort=new")));
        shown(HomeInfoDialog.class).findViewById(R.id.buttonLink).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both cate=01 and sort=new reach the started page, so the whole return query survived
        // decoding.
        assertEquals(base + "/products/list?cate=01&sort=new", shadowOf(host).getNextStartedActivity().getDataString());
        // layer_type modal_wori opens WooriDialog instead of HomeInfoDialog, with its return link
        // handled the same way.
        follow(view, "goapp://modal?title=Card&url=/event/woori_card?layer_type=modal_wori&return_url=/event/card_free");
        WooriDialog woori = shown(WooriDialog.class);
        assertEquals(base + "/event/woori_card?layer_type=modal_wori", shadowOf((WebView) woori.findViewById(R.id.webView)).getLastLoadedUrl());
        woori.findViewById(R.id.buttonLink).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(base + "/event/card_free", shadowOf(host).getNextStartedActivity().getDataString());
    }
}
