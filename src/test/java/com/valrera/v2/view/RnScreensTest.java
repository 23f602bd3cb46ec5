/*
 * Robolectric tests for two RN screens, run against the shop test server, which is started once
 * for the class. The wish test starts RnWishActivity with the title and URL extras and checks what
 * its WebView was given and what its title view shows. The main-screen test stores the server's
 * menu2 start data under oGnbMenus, re-initialises MenuCache for this test's application and
 * starts the main screen toward home. It then checks the tabs built from that data and waits for
 * the first tab's product fragment to appear.
 */
package com.valrera.v2.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.valrera.v2.R;
import com.valrera.v2.ShopServerRule;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.view.renewal.RnProductFragment;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.MenuCache;
import app.util.PrefsUtils;

/** The older RN screens: the wish screen and the tabbed main screen its bottom menu's home button starts. */
@RunWith(RobolectricTestRunner.class)
public class RnScreensTest {
    /**
     * Robolectric gives each test its own application, so this is read per test instance and is
     * not kept in a static.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        ShopServerRule.start();
    }

    @Test
    public void wishScreenLoadsTheWishPage() {
        Intent intent = new Intent(app, RnWishActivity.class)
                .putExtra("sSupportTitle", app.getString(R.string.navWishTitle))
                .putExtra("sSupportRequestUrl", UrlConfig.wishUrl);
        // setup() drives the activity through create, start, postCreate, resume and visible, so
        // the WebView has been given its URL before the shadow is read.
        RnWishActivity wish = Robolectric.buildActivity(RnWishActivity.class, intent).setup().get();
        // getLastLoadedUrl records the URL handed to loadUrl; Robolectric's WebView fetches
        // nothing.
        assertEquals(UrlConfig.wishUrl, shadowOf((WebView) wish.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(app.getString(R.string.navWishTitle), ((TextView) wish.findViewById(R.id.wish_title)).getText().toString());
    }

    @Test
    public void mainScreenBuildsItsTabsAndOpensTheFirstOne() throws Exception {
        // The splash keeps the server's menus under "oGnbMenus".
        PrefsUtils.putStringPref(app, "oGnbMenus", ShopServerRule.startData(app).get("menu2").toString());
        MenuCache.init(app, true); // the menu cache of an earlier test's application would read that one's preferences

        RnMainActivity main = Robolectric.buildActivity(RnMainActivity.class,
                new Intent(app, RnMainActivity.class).putExtra("bMoveHome", true)).setup().get();
        TabLayout tabs = main.findViewById(R.id.main_nav);
        // The counts and labels come from the menu2 data the test server returns.
        assertEquals(6, tabs.getTabCount());
        assertEquals("New", tabs.getTabAt(0).getText().toString());

        // The first tab's fragment is not yet in mainFrame right after setup, so the test polls
        // until one is there.
        ShopServerRule.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.mainFrame) != null);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.mainFrame);
        // A fragment of another class fails the test at the cast, before the key is compared.
        assertEquals("newList", ((RnProductFragment) shown).getKey());
    }
}
