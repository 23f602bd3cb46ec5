/*
 * Walks the app's navigation against the local shop server: the home header and bottom tabs, the
 * full-screen category menu, the GNB tab screen with its more dialog and share button, and push
 * links handed to home. Robolectric records started activities rather than showing them, so the
 * helpers tap a view, drain the main looper and take the next started intent from the host's
 * shadow, while results come back through receiveResult. Several tests first run the launch helper
 * so the splash stores the config menus the category menu and GNB tabs are built from.
 */
package com.valrera.v2.r2.view;

import static com.valrera.v2.ShopServerRule.logIn;

import static com.valrera.v2.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valrera.v2.LaunchTest;
import com.valrera.v2.R;
import com.valrera.v2.ShopServerRule;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.MenuMoreDialog;
import com.valrera.v2.r2.view.fragment.GnbProductFragment;
import com.valrera.v2.r2.view.fragment.GnbWebFragment;
import com.valrera.v2.view.EventLandingActivity;
import com.valrera.v2.view.LoginActivity;
import com.valrera.v2.view.MyCommonWebActivity;
import com.valrera.v2.view.ReportActivity;
import com.valrera.v2.view.RnProductInfoActivity;
import com.valrera.v2.view.ShoppingBagActivity;
import com.valrera.v2.view.r1.R1CategoryBrandFragment;

import java.util.concurrent.TimeUnit;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Getting around from the home screen: its header, the full-screen category menu, the bottom tabs and push links. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @BeforeClass
    public static void server() throws Exception {
        ShopServerRule.start();
    }

    /** Taps a view and lets ButterKnife take the next tap; returns the screen it started, if any. */
    private static Intent tap(Activity host, View view) {
        view.performClick();
        // The idle lets ButterKnife accept the next tap; the return is null when the tap started
        // nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host).getNextStartedActivity();
    }

    private static Intent awaitStarted(Activity host) throws InterruptedException {
        Intent[] next = {null};
        // Assigns inside the poll so the intent the check found is the one returned;
        // getNextStartedActivity also removes it from the queue.
        await(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps row i of a list as laid out on a phone screen. */
    private static void tapRow(RecyclerView list, int i) {
        // The recycler only binds rows once measured and laid out; at 1080 by 1920 pixels row i
        // has a view holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    private static void assertScreen(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    /** The menu lists the stored config's categories, services and brands; its header offers a guest the login, then the member the my page. */
    @Test
    public void categoryMenuFollowsConfigAndLogin() throws Exception {
        LaunchTest.launch(null); // the splash stores the config menus
        CategoryActivity menu = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        assertEquals("CATEGORY", menu.categoryLabel.getText().toString());
        // Three category rows and three service rows come from the stored config.
        assertEquals(3, menu.categoryRecycler.getAdapter().getItemCount());
        assertEquals("SERVICE & BENEFIT", menu.serviceLabel.getText().toString());
        assertEquals(3, menu.serviceRecycler.getAdapter().getItemCount());
        assertEquals("Brands", menu.brandLabel.getText().toString());

        // Guest header: login; after a login the member header with its my-page link.
        await(() -> menu.nonmemberLayout.getVisibility() == View.VISIBLE);
        // A guest sees no my link until logging in.
        assertEquals(View.GONE, menu.categoryMy.getVisibility());
        assertScreen(LoginActivity.class, tap(menu, menu.findViewById(R.id.noMemberCover)));
        // The login was started for a result; the request is kept to answer after logIn.
        ShadowActivity.IntentForResult login = shadowOf(menu).getNextStartedActivityForResult();
        logIn();
        // Answering OK makes the menu check the login again and switch to the member header.
        shadowOf(menu).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        await(() -> menu.memberLayout.getVisibility() == View.VISIBLE && menu.categoryMy.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, menu.nonmemberLayout.getVisibility());

        // Each tap opens its screen (and closes the menu). A category that is also a GNB tab opens that tab; a brand opens its product list.
        tapRow(menu.categoryRecycler, 0);
        // The first category is also a GNB tab, so it opens the GNB screen keyed menList instead
        // of a list.
        Intent men = shadowOf(menu).getNextStartedActivity();
        assertScreen(GnbActivity.class, men);
        assertEquals("menList", men.getStringExtra("sCategoryMovePageKey"));
        // The brand fragment is added and given a view later, so the test waits for it.
        await(() -> menu.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof R1CategoryBrandFragment && f.getView() != null));
        Fragment brands = menu.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof R1CategoryBrandFragment).findFirst().get();
        tapRow(brands.getView().findViewById(R.id.brandRecycler), 0);
        Intent brand = shadowOf(menu).getNextStartedActivity();
        assertScreen(ProductListActivity.class, brand);
        // A brand row opens a product list whose request URL carries brand=.
        assertTrue(brand.getStringExtra("sSupportRequestUrl").startsWith(UrlConfig.baseUrl + "/products/list?brand="));
        // The member's my link opens the my page.
        assertScreen(MyActivity.class, tap(menu, menu.categoryMy));
    }

    /** The GNB screen has a tab per config menu: a web tab shows its page, a product tab its grid, whose link can be shared; "more" picks a tab. */
    @Test
    public void gnbTabsFollowTheConfigMenu() throws Exception {
        LaunchTest.launch(null); // the splash stores the config menus
        // Opening with event as the move key selects the event web tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GnbActivity.class).putExtra("sCategoryMovePageKey", "event");
        ActivityController<GnbActivity> screen = Robolectric.buildActivity(GnbActivity.class, intent).setup();
        GnbActivity gnb = screen.get();
        // The config's first menu is home itself; the others are tabs.
        assertEquals(6, gnb.tabLayout.getTabCount());
        // The first tab is New, counted among the six.
        assertEquals("New", gnb.tabLayout.getTabAt(0).getText().toString());
        await(() -> gnb.getCurrentFragment() instanceof GnbWebFragment && gnb.getCurrentFragment().getView() != null);
        WebView page = gnb.getCurrentFragment().getView().findViewById(R.id.webView);
        // The web tab loaded the event list page under the base URL.
        assertEquals(UrlConfig.baseUrl + "/event/list", shadowOf(page).getLastLoadedUrl());
        // Web tabs hide the share button.
        assertEquals(View.GONE, gnb.navigatorShare.getVisibility());

        // More opens a dialog, not a screen, so nothing is started.
        assertNull(tap(gnb, gnb.findViewById(R.id.main_menu_more)));
        MenuMoreDialog more = (MenuMoreDialog) ShadowDialog.getLatestDialog();
        RecyclerView menus = more.findViewById(R.id.menus);
        // The dialog lists the same six menus as the tab strip.
        assertEquals(6, menus.getAdapter().getItemCount());
        // Row 2 picks the third tab, and the dialog closes itself.
        tapRow(menus, 2);
        assertFalse(more.isShowing());
        await(() -> gnb.getCurrentFragment() instanceof GnbProductFragment && gnb.getCurrentFragment().getView() != null);
        assertEquals("menList", ((GnbProductFragment) gnb.getCurrentFragment()).getScreenKey());
        // The tab strip follows the pick to position 2.
        assertEquals(2, gnb.tabLayout.getSelectedTabPosition());

        assertEquals(View.VISIBLE, gnb.navigatorShare.getVisibility());
        Intent share = tap(gnb, gnb.navigatorShare);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Share wraps a send intent in a chooser; its text is the tab's list link with the men
        // gnb_type.
        assertEquals(UrlConfig.baseUrl + "/products/list?cate=01&gnb_type=men",
                share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // The category menu, over a running GNB screen, brings it forward on another tab.
        screen.newIntent(new Intent(intent).putExtra("sCategoryMovePageKey", "womenList"));
        // newIntent reaches the running activity, so the same gnb instance must end up on the
        // womenList tab.
        await(() -> gnb.getCurrentFragment() instanceof GnbProductFragment && "womenList".equals(((GnbProductFragment) gnb.getCurrentFragment()).getScreenKey()));
    }

    /** Each bottom tab opens its screen; the wish tab asks a guest to log in and opens the wish list after it. */
    @Test
    public void bottomTabsOpenTheirScreens() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertScreen(SearchActivity.class, tap(home, home.findViewById(R.id.menu_search)));
        assertScreen(MySizeActivity.class, tap(home, home.findViewById(R.id.menu_size)));
        // The size page was started for a result; answering it canceled clears it before the next
        // tap.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null); // back from the size page
        assertScreen(MyActivity.class, tap(home, home.findViewById(R.id.menu_my)));
        // Home on the home screen reloads in place.
        assertNull(tap(home, home.findViewById(R.id.menu_home)));

        // For a guest the wish tab first checks the login, which takes time, so awaitStarted is
        // used instead of tap.
        home.findViewById(R.id.menu_wish).performClick();
        Intent login = awaitStarted(home);
        assertScreen(LoginActivity.class, login);
        // The login screen opens on the login URL.
        assertEquals(UrlConfig.loginUrl, login.getStringExtra("sSupportRequestUrl"));
        logIn();
        // After a successful login, home goes straight on to the wish list.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertScreen(WishActivity.class, shadowOf(home).getNextStartedActivity());
        // Now a member, the wish tab opens the wish list directly.
        home.findViewById(R.id.menu_wish).performClick();
        Intent wish = awaitStarted(home);
        assertScreen(WishActivity.class, wish);
        assertEquals(UrlConfig.wishUrl, wish.getStringExtra("sSupportRequestUrl"));
        // Home itself never finishes during these taps.
        assertFalse(home.isFinishing());

        // From a tab's own screen, another tab replaces it and home returns to a reloaded home.
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        // From the my page, another tab's screen is started and the my page finishes.
        assertScreen(SearchActivity.class, tap(my, my.findViewById(R.id.menu_search)));
        assertTrue(my.isFinishing());
        MyActivity my2 = Robolectric.buildActivity(MyActivity.class).setup().get();
        Intent back = tap(my2, my2.findViewById(R.id.menu_home));
        assertScreen(MainActivity.class, back);
        // Home from a tab's screen returns to MainActivity with bReloadHome set.
        assertTrue(back.getBooleanExtra("bReloadHome", false));
        assertTrue(my2.isFinishing());
    }

    /** The home header opens the bag, search and the category menu. */
    @Test
    public void homeHeaderOpensItsScreens() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertScreen(ShoppingBagActivity.class, tap(home, home.findViewById(R.id.headerCartLayout)));
        assertScreen(SearchActivity.class, tap(home, home.findViewById(R.id.headerSearchLayout)));
        assertScreen(CategoryActivity.class, tap(home, home.findViewById(R.id.headerMenuLayout)));
    }

    /** Home, opened with a push link, opens the screen for the link's path a second after it shows. */
    private static Intent openPush(String link) throws Exception {
        // Same layout a push notification's intent carries: the link under sPushLink inside
        // oPushBundle, plus a title.
        Bundle push = new Bundle();
        push.putString("sPushLink", link);
        push.putString("sPushLinkTitle", "Push");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("oPushBundle", push);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // One second of main-looper time covers the delay before home acts on the link.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = awaitStarted(home);
        // Home must remove the bundle from its own intent once it has used it.
        assertNull(home.getIntent().getBundleExtra("oPushBundle"));
        return next;
    }

    /** Each kind of push link (list, event, my page, product, notices, members-only list) opens its screen. */
    @Test
    public void pushLinkOpensItsScreen() throws Exception {
        Intent list = openPush("/products/list?cate=01");
        assertScreen(ProductListActivity.class, list);
        // The path is passed on as given, without the base URL.
        assertEquals("/products/list?cate=01", list.getStringExtra("sSupportRequestUrl"));
        ProductListActivity men = Robolectric.buildActivity(ProductListActivity.class, list).setup().get();
        // Opened from that relative link, the list still loads Men's 9 products.
        await(() -> men.productAdapter.getItemCount() == 9);
        assertScreen(EventLandingActivity.class, openPush("/event/landing?no=1"));
        assertScreen(MyCommonWebActivity.class, openPush("/mypage/order_view?no=7"));
        Intent product = openPush("/products/view?no=1001");
        assertScreen(RnProductInfoActivity.class, product);
        // The product extra carries the number from the link.
        assertTrue(product.getStringExtra("sSelectedProduct").contains("1001"));
        assertScreen(ReportActivity.class, openPush("/etc/gnb_notification"));
        // A members-only list asks a guest to log in through the my page.
        Intent birthday = openPush("/products/list?item_type=BIRTHDAYSALE");
        assertScreen(MyActivity.class, birthday);
        // The my page is told to force the login through bForceLogin.
        assertTrue(birthday.getBooleanExtra("bForceLogin", false));
    }
}
