/*
 * Walks the older RN screens against the shared shop server: the bottom menu's tabs, the login
 * hand-off, the category menus and the product page's wish snackbar. tap clicks a button and waits
 * for the next started intent, then consumes it so the following tap sees only its own. open
 * checks that the intent names the expected screen, builds that screen and checks which URL its
 * WebView loaded. The login step works as the app does: the session is signed in and the bridge is
 * called, then the finished login's result is passed back to the screen that started it.
 */
package com.valrera.v2.view;

import static com.valrera.v2.ShopServerRule.logIn;

import static com.valrera.v2.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.valrera.v2.LaunchTest;
import com.valrera.v2.R;
import com.valrera.v2.ShopServerRule;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.r2.view.ProductListActivity;
import com.valrera.v2.view.r1.R1CategoryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.model2.ProductInfo;
import app.util.ActivityIntents;
import app.util.WebAppBridge;


/** How the older RN screens lead to each other: the bottom menu's tabs, the category menu, and the product page's wish confirmation. */
@RunWith(RobolectricTestRunner.class)
public class RnNavigationTest {
    @BeforeClass
    public static void server() throws Exception {
        // Started once; every screen's web page is served from UrlConfig.baseUrl.
        ShopServerRule.start();
    }

    /** Taps a bottom-menu button on the host and returns the screen it started, once started (the wish button asks the server first). */
    private static Intent tap(Activity host, int button) throws Exception {
        host.findViewById(button).performClick();
        // Some buttons start their screen only after a server reply, so the test waits for the
        // intent instead of reading it at once.
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        // getNext consumes the intent, so the next tap on the same host cannot see a stale one.
        return shadowOf(host).getNextStartedActivity();
    }

    /** Starts the screen the intent names and checks the page its WebView was asked for. */
    private static <T extends Activity> T open(Class<T> screen, Intent started, String page) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        T a = Robolectric.buildActivity(screen, started).setup().get();
        // The screen's simple name is the failure message, which names the screen whose URL did
        // not match.
        assertEquals(screen.getSimpleName(), page, shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
        return a;
    }

    /** Wish -> search -> size -> my (each replacing the last), my's wish tab sends a guest to log in and then to the wish list (a member goes straight there), whose home tab opens the main screen. */
    @Test
    public void bottomMenuTabsOpenTheirScreens() throws Exception {
        String base = UrlConfig.baseUrl;
        // The title and request URL go in as extras, as the menu passes them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RnWishActivity.class)
                .putExtra("sSupportTitle", "Wish").putExtra("sSupportRequestUrl", UrlConfig.wishUrl);
        RnWishActivity wish = Robolectric.buildActivity(RnWishActivity.class, intent).setup().get();

        RnSearchActivity search = open(RnSearchActivity.class, tap(wish, R.id.menu_search), base + "/etc/app_layer?layer_type=search");
        // Each bottom-menu jump finishes the screen it leaves.
        assertTrue(wish.isFinishing());
        RnMySizeActivity size = open(RnMySizeActivity.class, tap(search, R.id.menu_size), base + "/etc/gnb_my_size");
        RnMyActivity my = open(RnMyActivity.class, tap(size, R.id.menu_my), base + "/mypage/menu");
        // As a guest, the wish button on my starts the login screen, and that intent is kept to
        // send the login result back to my.
        Intent toLogin = tap(my, R.id.menu_wish);
        LoginActivity login = open(LoginActivity.class, toLogin, base + "/members/login");
        // The login page signs the session in and tells the app through the bridge; the screen then closes with OK.
        logIn();
        // The bridge object is the one registered on the login WebView under the configured name.
        WebAppBridge bridge = (WebAppBridge) shadowOf((WebView) login.findViewById(R.id.webView)).getJavascriptInterface(UrlConfig.jsBridgeName);
        // The arguments are left empty; the session signed in above carries the login.
        bridge.loginProcess("", "", "");
        await(login::isFinishing);
        // Hands login's result back to my against the intent that started it; my then starts the
        // wish list.
        shadowOf(my).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        RnWishActivity memberWish = open(RnWishActivity.class, shadowOf(my).getNextStartedActivity(), base + "/etc/interest_prd?prog_mode=wish");
        RnMyActivity memberMy = open(RnMyActivity.class, tap(memberWish, R.id.menu_my), base + "/mypage/menu");
        // Once logged in, the wish button goes straight to the wish page without the login screen.
        RnWishActivity wishAgain = open(RnWishActivity.class, tap(memberMy, R.id.menu_wish), base + "/etc/interest_prd?prog_mode=wish");

        Intent home = tap(wishAgain, R.id.menu_home);
        assertEquals(RnMainActivity.class.getName(), home.getComponent().getClassName());
        // The home tab asks the main screen to move home through the bMoveHome extra.
        assertTrue(home.getBooleanExtra("bMoveHome", false));
        // Drains pending main-looper work before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen's menu button opens the category menu built from the stored config; tapping Men brings the main screen to its Men tab, and tapping a brand opens that brand's product list. */
    @Test
    public void categoryMenuOpensTabsAndBrands() throws Exception {
        // Reuses the filter test's setup, which stores the menus and opens the main screen.
        ActivityController<RnMainActivity> controller = RnFilterTest.openMain();
        RnMainActivity main = controller.get();
        main.findViewById(R.id.headerMenuLayout).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(R1CategoryActivity.class.getName(), started.getComponent().getClassName());
        R1CategoryActivity menu = Robolectric.buildActivity(R1CategoryActivity.class, started).setup().get();
        // The guest layout appears once the menu has loaded its data, which is the readiness
        // signal here.
        await(() -> menu.findViewById(R.id.nonmemberLayout).getVisibility() == View.VISIBLE);
        RecyclerView categories = menu.findViewById(R.id.categoryRecycler);
        // The stored config holds three categories.
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals("Brands", ((TextView) menu.findViewById(R.id.brandLabel)).getText().toString());

        // The first category is Men; tapping it starts the main screen again and finishes the
        // menu.
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent back = shadowOf(menu).getNextStartedActivity();
        assertTrue(menu.isFinishing());
        // Delivers the intent to the running main screen, so the existing activity switches tabs
        // instead of a second one being built.
        controller.newIntent(back);
        await(() -> RnFilterTest.gridCount(main) == 9);
        TabLayout tabs = main.findViewById(R.id.main_nav);
        assertEquals("Men", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());

        // A fresh menu built from the same intent, for the brand check.
        R1CategoryActivity again = Robolectric.buildActivity(R1CategoryActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // ViewPager2's fragment adapter tags its pages "f" plus the item id, so "f0" is the first
        // page.
        RecyclerView brands = again.getSupportFragmentManager().findFragmentByTag("f0").getView().findViewById(R.id.brandRecycler);
        brands.getChildAt(0).performClick();
        Intent list = shadowOf(again).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Kaya", list.getStringExtra("sSupportTitle"));
        // A brand opens the product list with a brand query built from the brand's name.
        assertEquals(UrlConfig.baseUrl + "/products/list?brand=Kaya&key_type=Brand", list.getStringExtra("sSupportRequestUrl"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The category screen lists the config's categories and services above its tab bar's pages, and its Brand tab shows the all-brand page. */
    @Test
    public void categoryScreenListsMenusAndBrandTab() throws Exception {
        // Runs the splash so that it stores the config menus before the category screen reads
        // them.
        LaunchTest.launch(null); // the splash stores the config menus
        RnCategoryActivity screen = Robolectric.buildActivity(RnCategoryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // "f0" is the first page of the tab bar's pager.
        View page = screen.getSupportFragmentManager().findFragmentByTag("f0").getView();
        assertEquals(3, ((RecyclerView) page.findViewById(R.id.categoryRecycler)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) page.findViewById(R.id.serviceRecycler)).getAdapter().getItemCount());
        TabLayout tabs = screen.findViewById(R.id.typeTabs);
        // The tab bar takes less than a quarter of the container's height.
        assertTrue(tabs.getHeight() < screen.findViewById(R.id.container).getHeight() / 4);
        // Tab 1 is the Brand tab.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        WebView brands = screen.getSupportFragmentManager().findFragmentByTag("f1").getView().findViewById(R.id.webView);
        // The Brand page loads the all-brand event page.
        assertEquals(UrlConfig.baseUrl + "/event/all_brand", shadowOf(brands).getLastLoadedUrl());
    }

    /** After a wish on the product page, the confirmation's "move" action opens the old wish list screen on the wish page. */
    @Test
    public void wishConfirmationOpensWishList() throws Exception {
        // Logs in so that the wish is accepted and the confirmation is shown.
        logIn();
        ProductInfo product = new ProductInfo();
        product.setTitleText("1001");
        Intent intent = ActivityIntents.productInfoBuilder(RuntimeEnvironment.getApplication()).setProductJson(new Gson().toJson(product)).build();
        RnProductInfoActivity page = Robolectric.buildActivity(RnProductInfoActivity.class, intent).setup().get();
        await(() -> page.getString(R.string.shoppingBagBuy).equals(page.botPayBtn.getText().toString()));

        page.findViewById(R.id.info_wish_ly).performClick();
        // The count rising to 13 shows the wish reply has been bound, and the confirmation has
        // appeared.
        await(() -> "13".equals(page.tvWishCount.getText().toString()));
        // Every window root is searched for the snackbar's move button; if several match, the last
        // one found is used.
        View move = null;
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(page.getWindowManager())).getViews()) {
            if (root.findViewById(R.id.snackbar_apply) != null) move = root.findViewById(R.id.snackbar_apply);
        }
        move.performClick();
        // The wish list is started for a result; open checks that its WebView loaded the wish URL.
        open(RnWishActivity.class, shadowOf(page).getNextStartedActivityForResult().intent, UrlConfig.wishUrl);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
