/*
 * Exercises RnMainActivity's tabs and FilterActivity against the shared shop server. openMain
 * stores the server's start data the way the splash does (menus in preferences, the menu cache
 * rebuilt, categories parsed) and then opens the main screen. selectTab and gridCount are
 * package-level helpers that RnNavigationTest also uses. The filter test opens FilterActivity from
 * the intent the main screen started for a result, taps through its pages with page and tapChip,
 * and then hands the filter's result back to the main screen by hand, because Robolectric does not
 * return it on its own.
 */
package com.valrera.v2.view;

import static com.valrera.v2.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.valrera.v2.R;
import com.valrera.v2.ShopServerRule;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.view.renewal.RnWebFragment;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.util.MenuCache;
import app.util.MenuDataParser;
import app.util.PrefsUtils;

/** The older tabbed main screen: its product and web tabs, and the old filter screen narrowing a product tab. */
@RunWith(RobolectricTestRunner.class)
public class RnFilterTest {
    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class; openMain reads its start data.
        ShopServerRule.start();
    }

    /** Stores the server's menus and categories as the splash does, then opens the main screen as the bottom menu's home button does. */
    static ActivityController<RnMainActivity> openMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject data = ShopServerRule.startData(app);
        // The menus are stored as raw JSON text under the preference key the main screen reads.
        PrefsUtils.putStringPref(app, "oGnbMenus", data.get("menu2").toString());
        MenuCache.init(app, true); // the menu cache of an earlier test's application would read that one's preferences
        MenuDataParser.storeCategories(data.getAsJsonObject("cate2"));
        // bMoveHome is the extra the bottom menu's home button sets.
        ActivityController<RnMainActivity> main = Robolectric.buildActivity(RnMainActivity.class,
                new Intent(app, RnMainActivity.class).putExtra("bMoveHome", true)).setup();
        // The first tab's fragment is attached after setup returns, so it is awaited.
        await(() -> main.get().getCurrentFragment() != null);
        return main;
    }

    static void selectTab(RnMainActivity main, String title) {
        TabLayout tabs = main.findViewById(R.id.main_nav);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Every tab whose text matches is selected in turn, with no break, so with duplicate
            // titles the last one stays selected; a title that matches nothing leaves the
            // selection unchanged.
            if (title.equals(String.valueOf(tabs.getTabAt(i).getText()))) tabs.getTabAt(i).select();
        }
        // Idling the main looper runs the pending fragment switch before callers inspect the new
        // tab.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int gridCount(RnMainActivity main) {
        Fragment f = main.getCurrentFragment();
        // -1 marks "not ready", which differs from an empty grid's 0, so an await on a real count
        // cannot pass early.
        if (f == null || f.getView() == null) return -1;
        RecyclerView grid = f.getView().findViewById(R.id.list_product);
        // Also -1 when the current fragment has no grid, such as a web tab.
        return grid == null ? -1 : grid.getAdapter().getItemCount();
    }

    /** A product tab loads its grid from the server; a web tab asks its WebView for the tab's page. */
    @Test
    public void productTabLoadsGridAndWebTabLoadsPage() throws Exception {
        RnMainActivity main = openMain().get();
        selectTab(main, "Men");
        await(() -> gridCount(main) == 9);
        assertEquals("9 items", ((TextView) main.getCurrentFragment().getView().findViewById(R.id.list_total_count)).getText().toString());

        selectTab(main, "Events");
        // A web tab swaps in an RnWebFragment; its view is awaited before the WebView is read.
        await(() -> main.getCurrentFragment() instanceof RnWebFragment && main.getCurrentFragment().getView() != null);
        WebView web = main.getCurrentFragment().getView().findViewById(R.id.webView);
        // The Events tab's page is the event list under the base URL.
        assertEquals(UrlConfig.baseUrl + "/event/list", shadowOf(web).getLastLoadedUrl());
    }

    /** Opens the filter screen from the product tab's filter button, once the server's options have come back. */
    private static FilterActivity openFilter(RnMainActivity main) throws Exception {
        main.getCurrentFragment().getView().findViewById(R.id.list_search_filter).performClick();
        // peek leaves the started intent in place, so the test can take it later to send the
        // result back.
        await(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        // The filter screen is built from the very intent the main screen started, so it sees the
        // same extras.
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, shadowOf(main).peekNextStartedActivityForResult().intent).setup().get();
        await(() -> filter.getCurrentFragment() != null && filter.getCurrentFragment().getView() != null);
        return filter;
    }

    /** Taps the chip with this text in a chip list row. */
    private static void tapChip(RecyclerView list, String text) {
        // Only the list's first row is searched for chips.
        ViewGroup chips = list.getChildAt(0).findViewById(R.id.filterChipGroup);
        for (int i = 0; i < chips.getChildCount(); i++) {
            // Every chip whose text matches is clicked, with no break.
            if (text.equals(((TextView) chips.getChildAt(i)).getText().toString())) chips.getChildAt(i).performClick();
        }
    }

    private static View page(FilterActivity filter, int tab) {
        // Selecting a tab swaps the filter's page fragment; the idle lets the swap finish before
        // the page's view is read. Tab 0 is the basic page, 2 the price page and 3 the colour
        // page.
        filter.optionTabs.getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        return filter.getCurrentFragment().getView();
    }

    /** The filter button opens the old filter screen; Unisex (basic page), under 30,000 (price page) and black (colour page), applied, narrow Men's 9 products to the one black unisex tee; closing a chip on the list widens it again. */
    @Test
    public void filterSelectionNarrowsGrid() throws Exception {
        RnMainActivity main = openMain().get();
        selectTab(main, "Men");
        await(() -> gridCount(main) == 9);
        FilterActivity filter = openFilter(main);
        // Takes the request intent so that the result below is matched to it.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;

        tapChip(page(filter, 0).findViewById(R.id.genderChipRecycler), "Unisex");
        // A typed price beyond what the filter takes is passed over.
        ((EditText) page(filter, 2).findViewById(R.id.etMinPrice)).setText("3000000000");
        page(filter, 2).findViewById(R.id.search).performClick();
        // 3000000000 exceeds int's maximum of 2147483647; the search adds no chip for it, leaving
        // only Unisex.
        assertEquals(1, filter.selectedLayout.getChildCount());
        RadioGroup prices = page(filter, 2).findViewById(R.id.priceRadioGroup);
        // The first price choice is the under-30,000 range.
        prices.getChildAt(0).performClick();
        RecyclerView colours = page(filter, 3).findViewById(R.id.colorRecycler);
        int black = 0;
        while (!"Black".equals(filter.getFilterConfig().getColor().getOptions().get(black).getCode())) black++;
        colours.findViewHolderForAdapterPosition(black).itemView.performClick();
        // The three chips are Unisex, the price range and black.
        await(() -> filter.selectedLayout.getChildCount() == 3);
        filter.findViewById(R.id.optionApply).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric does not return results by itself, so the filter's result intent is handed
        // to the main screen against the original request.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        await(() -> gridCount(main) == 1);
        View grid = main.getCurrentFragment().getView();
        // The one remaining product is the black unisex tee.
        assertEquals("1 items", ((TextView) grid.findViewById(R.id.list_total_count)).getText().toString());
        RecyclerView chips = grid.findViewById(R.id.filterRecycler);
        // Each applied filter becomes one chip on the list screen.
        assertEquals(3, chips.getAdapter().getItemCount());

        // Closing the colour chip drops black (the unisex joggers come back), and the filter screen reopens with the other two.
        shadowOf(Looper.getMainLooper()).idle();
        // Child 2 is the colour chip, the last one added.
        chips.getChildAt(2).findViewById(R.id.closeCover).performClick();
        await(() -> gridCount(main) == 2);
        FilterActivity again = openFilter(main);
        // The reopened filter screen shows the two filters still applied.
        assertEquals(2, again.selectedLayout.getChildCount());
    }
}
