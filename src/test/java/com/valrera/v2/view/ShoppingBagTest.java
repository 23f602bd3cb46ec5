/*
 * Robolectric test of how ShoppingBagActivity's WebViewClient hands payment links from the
 * checkout page to other apps. install registers a fake package in the shadow package manager with
 * one activity that handles VIEW links of one scheme, and optionally a launcher entry. follow
 * passes a URL to shouldOverrideUrlLoading, asserts that the client took the link over, and
 * returns the next activity the bag started. Activity checking is turned on, so only installed
 * handlers can be started. The store app is therefore installed first, and then an installed card
 * app, a missing ISP app, an app with no launcher entry and a plain market link are tried in turn.
 */
package com.valrera.v2.view;

import static app.util.WebRouterTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.valrera.v2.R;
import com.valrera.v2.ShopServerRule;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Checkout in the bag hands payment to card, bank and ISP apps, or to the store page of an app that is missing. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingBagTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned by the test before follow is called, because follow reads the WebView from it.
     */
    private ShoppingBagActivity bag;

    @BeforeClass
    public static void server() throws Exception {
        ShopServerRule.start();
    }

    /** Installs an app whose activity opens links of the given scheme; with a launcher entry when asked. */
    private void install(String pkg, String scheme, boolean launcher) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // installPackage alone adds no activities; the component and the filters below are what
        // intent resolution matches.
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addCategory(Intent.CATEGORY_BROWSABLE);
        links.addDataScheme(scheme);
        // DEFAULT and BROWSABLE are both on the filter, so it matches an implicit VIEW intent that
        // carries BROWSABLE, as the bag's intents do.
        pm.addIntentFilterForActivity(main, links);
        if (launcher) {
            IntentFilter start = new IntentFilter(Intent.ACTION_MAIN);
            start.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, start);
        }
    }

    /** The checkout page asks for a link; returns what the bag started. */
    private Intent follow(String url) {
        WebView page = bag.findViewById(R.id.webView);
        // request(url) builds the WebResourceRequest; a false return, meaning the WebView would
        // load the link itself, fails with the URL as the message.
        assertTrue(url, shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request(url)));
        // Takes the oldest start not yet read, so each follow sees its own link's intent; null
        // means nothing was started.
        return shadowOf(bag).getNextStartedActivity();
    }

    @Test
    public void paymentLinksOpenTheAppOrItsStorePage() {
        bag = Robolectric.buildActivity(ShoppingBagActivity.class,
                new Intent(app, ShoppingBagActivity.class).putExtra("sSupportTitle", "Bag")).setup().get();
        // Only apps that are really there can be started; the store app is.
        shadowOf(app).checkActivities(true);
        // Installed without a launcher entry, so that market links resolve while activity checking
        // is on.
        install("com.android.vending", "market", false);

        install("com.card.pay", "cardpay", true);
        Intent card = follow("intent://pay?order=77#Intent;scheme=cardpay;package=com.card.pay;end");
        assertEquals("com.card.pay", card.getPackage());
        assertEquals("cardpay://pay?order=77", card.getDataString());
        assertTrue(card.hasCategory(Intent.CATEGORY_BROWSABLE));

        // The ISP card app is not installed: its store page.
        assertEquals("market://details?id=kvp.jjy.MispAndroid320",
                follow("intent://TID=20240613#Intent;scheme=ispmobile;package=kvp.jjy.MispAndroid320;end").getDataString());
        // Installed but with no launcher entry: the link's own address is opened.
        install("com.point.pay", "pointpay", false);
        assertEquals("pointpay://pay", follow("intent://pay#Intent;scheme=pointpay;package=com.point.pay;end").getDataString());
        // A plain market link is passed on unchanged.
        assertEquals("market://details?id=com.card.pay", follow("market://details?id=com.card.pay").getDataString());
    }
}
