/*
 * Exercises the product filter flow against the local shop server: a product list opens the filter
 * screen from its filter button, picks are made on the filter's option tabs, and the filter's
 * result intent is fed back to the list, which reloads with fewer items and a row of chips.
 * Robolectric only records started activities, so the helpers build the filter from the intent the
 * list started and pass the filter's result back through the list's shadow. Loads that depend on
 * the server are waited for with await, and one test checks the filter JSON builder on its own.
 */
package com.valrera.v2.r2.view;

import static com.valrera.v2.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.valrera.v2.LaunchTest;
import com.valrera.v2.R;
import com.valrera.v2.ShopServerRule;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.r2.view.fragment.FilterColorFragment;
import com.valrera.v2.r2.view.fragment.GnbProductFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.chip.FilterChip;
import app.filter.SelectedChipAdapter;
import app.util.ActivityIntents;
import app.util.FilterUtils;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {
    @BeforeClass
    public static void server() throws Exception {
        ShopServerRule.start();
    }

    /**
     * Builds the list intent through ActivityIntents, as the app does, so the list gets the same
     * extras; setup takes it through create, start and resume.
     */
    private static ProductListActivity openList(String url, String title) throws Exception {
        Intent open = ActivityIntents.productListBuilder(RuntimeEnvironment.getApplication()).setUrl(url).setTitle(title).build();
        return Robolectric.buildActivity(ProductListActivity.class, open).setup().get();
    }

    /** Opens the filter screen from the list's filter button, as the list starts it, once its options have loaded. */
    private static FilterActivity openFilter(ProductListActivity list) throws Exception {
        list.findViewById(R.id.product_search_filter).performClick();
        // peekNextStartedActivityForResult leaves the request on the shadow's queue, so apply can
        // take that same request later and pair the result with it.
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, shadowOf(list).peekNextStartedActivityForResult().intent).setup().get();
        // Four option tabs and a present option fragment are the sign that the filter's options
        // have come from the server.
        await(() -> filter.optionTabs.getTabCount() == 4 && filter.getOptionFragment() != null);
        return filter;
    }

    private static ProductListActivity openMen() throws Exception {
        ProductListActivity list = openList(UrlConfig.baseUrl + "/products/list?cate=01", "Men");
        // Men's list has 9 products on the test server, the baseline the narrowing tests count
        // down from.
        await(() -> list.productAdapter.getItemCount() == 9);
        return list;
    }

    /** Applies the filter screen's picks and hands its result back to the list that asked for it. */
    private static void apply(FilterActivity filter, ProductListActivity list) {
        // Taking the request consumes the one openFilter only peeked, so apply belongs once after
        // each openFilter.
        Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
        filter.findViewById(R.id.optionApply).performClick();
        // The list receives the filter's result as onActivityResult would for that request.
        shadowOf(list).receiveResult(request, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
    }

    private static ViewGroup genderChips(FilterActivity filter) {
        // The chips sit in the filterChipGroup inside the gender chip layout of the shown option
        // fragment.
        return filter.getOptionFragment().getView().findViewById(R.id.genderChipLayout).findViewById(R.id.filterChipGroup);
    }

    /** The list's filter button opens the filter screen; picking "Unisex" (a second gender is refused) and applying narrows Men to its 3 unisex products. */
    @Test
    public void filterSelectionNarrowsList() throws Exception {
        ProductListActivity list = openMen();
        FilterActivity filter = openFilter(list);

        // Unisex is picked first and then Men is tapped; the test expects that second gender to be
        // refused.
        pickUnisex(filter);
        tapGender(filter, "Men");
        // Drains the main looper so whatever the second tap triggered has run before the selected
        // chips are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // One selected chip left proves the Men tap was refused rather than added.
        assertEquals(1, filter.selectedLayout.getChildCount());
        apply(filter, list);
        // 3 of the 9 Men products are unisex, and the total label must say so too.
        await(() -> list.productAdapter.getItemCount() == 3);
        assertEquals("3 items", list.totalCount.getText().toString());
    }

    private static void tapGender(FilterActivity filter, String name) {
        ViewGroup genders = genderChips(filter);
        for (int i = 0; i < genders.getChildCount(); i++) {
            // Matches on the chip's visible text, so these tests depend on the names the server
            // sends; every matching chip is clicked.
            if (name.equals(((TextView) genders.getChildAt(i)).getText().toString())) genders.getChildAt(i).performClick();
        }
    }

    private static void pickUnisex(FilterActivity filter) throws Exception {
        tapGender(filter, "Unisex");
        // The pick shows in the selected row only after it settles, so the helper waits for the
        // one chip.
        await(() -> filter.selectedLayout.getChildCount() == 1);
    }

    /** The view is laid out at a tappable size and has a background for its tint to paint in this colour. */
    private static void assertPainted(View view, int colour) {
        // The 16-pixel floor on width and height rules out a view laid out but collapsed; with no
        // background the tint would have nothing to paint.
        assertTrue(view.isShown() && view.getWidth() >= 16 && view.getHeight() >= 16 && view.getBackground() != null);
        // Compares the tint list's default colour, the one shown in the normal state.
        assertEquals(colour, view.getBackgroundTintList().getDefaultColor());
    }

    /** The list's chip row shows a picked gender by its name and a picked colour (Beige, Men's second) in its colour. */
    @Test
    public void chipRowShowsNamesAndColours() throws Exception {
        ProductListActivity list = openMen();
        FilterActivity filter = openFilter(list);
        pickUnisex(filter);
        // Tab 2 is the colour tab; the fragment swap is not immediate, hence the await.
        filter.optionTabs.getTabAt(2).select();
        await(() -> filter.getOptionFragment() instanceof FilterColorFragment);
        RecyclerView colours = filter.getOptionFragment().getView().findViewById(R.id.colorRecycler);
        // At least two rows are needed because the colour used is the second one.
        await(() -> colours.getChildCount() > 1);
        // Checked before the click, so the swatch itself must already show the colour the chip is
        // expected to copy.
        assertPainted(colours.getChildAt(1).findViewById(R.id.colorType), Color.parseColor("#D9C7A7"));
        colours.getChildAt(1).performClick();
        apply(filter, list);
        // Waiting for position 1 means both chips are bound: gender at 0, colour at 1.
        await(() -> list.filterRecycler.findViewHolderForAdapterPosition(1) != null);
        SelectedChipAdapter.ChipViewHolder gender = (SelectedChipAdapter.ChipViewHolder) list.filterRecycler.findViewHolderForAdapterPosition(0);
        SelectedChipAdapter.ChipViewHolder colour = (SelectedChipAdapter.ChipViewHolder) list.filterRecycler.findViewHolderForAdapterPosition(1);
        assertEquals("Unisex", gender.chipName.getText().toString());
        assertPainted(colour.chipIconColor, Color.parseColor("#D9C7A7"));
        // The gender chip gets the fixed chip background colour, not a picked one.
        assertPainted(gender.chipBackground, Color.parseColor("#f1f1f1"));
    }

    /** A brand link's list keeps the brand as its searched keyword and hands it to the filter screen, whose options then cover only that brand (Northline: men's and unisex). */
    @Test
    public void brandListFiltersWithinItsBrand() throws Exception {
        // The brand plus key_type=Brand query makes the list keep the brand as its keyword; that
        // brand has 3 products.
        ProductListActivity list = openList(UrlConfig.baseUrl + "/products/list?brand=Northline&key_type=Brand", "Northline");
        await(() -> list.productAdapter.getItemCount() == 3);
        FilterActivity filter = openFilter(list);
        // Only two gender chips, because the filter's options are limited to that brand.
        assertEquals(2, genderChips(filter).getChildCount());
    }

    /** On a GNB product tab, closing the only brand chip keeps the others, and closing a basic chip drops that group's chip from the filters, not another group's chip of the same code. */
    @Test
    public void gnbChipCloseDropsItsOwnGroup() throws Exception {
        // The GNB tabs are built from the config menus the splash stores, so this launch must come
        // first.
        LaunchTest.launch(null); // the splash stores the config menus
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GnbActivity.class).putExtra("sCategoryMovePageKey", "menList");
        GnbActivity gnb = Robolectric.buildActivity(GnbActivity.class, open).setup().get();
        await(() -> gnb.getCurrentFragment() instanceof GnbProductFragment && gnb.getCurrentFragment().getView() != null);
        View tab = gnb.getCurrentFragment().getView();
        // The GNB tab starts the filter for a result; no filter is built here, the test answers
        // that request with its own picks.
        tab.findViewById(R.id.list_search_filter).performClick();
        LinkedHashMap<String, List<FilterChip>> picked = new LinkedHashMap<>();
        // Two basic chips, top and bottom, share the code 100; with the brand chip after them, the
        // LinkedHashMap's order puts top, bottom and brand at positions 0, 1 and 2.
        picked.put("basic", List.of(new FilterChip("basic", "top", "100", "100"), new FilterChip("basic", "bottom", "100", "100")));
        picked.put("brand", List.of(new FilterChip("brand", "brand", "Northline", "Northline")));
        // The picks go back as JSON under sSavedFilter, the same extra the next filter request
        // carries.
        shadowOf(gnb).receiveResult(shadowOf(gnb).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("sSavedFilter", new Gson().toJson(picked)));

        RecyclerView chips = tab.findViewById(R.id.filterRecycler);
        // Position 2 is the brand chip, the only one in its group; its close button is tapped once
        // it is bound.
        await(() -> chips.findViewHolderForAdapterPosition(2) != null);
        ((SelectedChipAdapter.ChipViewHolder) chips.findViewHolderForAdapterPosition(2)).closeCover.performClick();
        // Two chips must remain after the brand close; then the bottom chip at 1 is closed, and
        // since top shares its code, removing by code alone would lose top too.
        await(() -> chips.getAdapter().getItemCount() == 2 && chips.findViewHolderForAdapterPosition(1) != null);
        ((SelectedChipAdapter.ChipViewHolder) chips.findViewHolderForAdapterPosition(1)).closeCover.performClick();
        tab.findViewById(R.id.list_search_filter).performClick();
        // The filter request is waited for because the tab starts it only after handling the
        // click.
        await(() -> shadowOf(gnb).peekNextStartedActivityForResult() != null);
        String kept = shadowOf(gnb).getNextStartedActivityForResult().intent.getStringExtra("sSavedFilter");
        // Only top must survive in the basic group of the filters the next filter screen receives.
        assertEquals("top", new JSONObject(kept).getJSONArray("basic").getJSONObject(0).getString("group"));
    }

    /** Clearing before the options have come (the server is out of reach) leaves the screen with nothing picked. */
    @Test
    public void clearBeforeOptionsLoadPicksNothing() throws Exception {
        ProductListActivity list = openMen();
        list.findViewById(R.id.product_search_filter).performClick();
        String base = UrlConfig.baseUrl;
        // Port 1 on loopback makes the filter's option request fail, so Clear is pressed before
        // any options exist.
        UrlConfig.baseUrl = "http://127.0.0.1:1";
        try {
            FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, shadowOf(list).peekNextStartedActivityForResult().intent).setup().get();
            filter.findViewById(R.id.optionClear).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
            assertEquals(0, filter.selectedLayout.getChildCount());
        } finally {
            // Restored in finally because baseUrl is static and later tests need the real server.
            UrlConfig.baseUrl = base;
        }
    }

    /** A typed minimum alone (90,000 and up, no maximum) narrows Men to its 3 products from 90,000. */
    @Test
    public void typedMinimumPriceNarrowsList() throws Exception {
        ProductListActivity list = openMen();
        FilterActivity filter = openFilter(list);
        // Tab 1 holds the price inputs.
        filter.optionTabs.getTabAt(1).select();
        ((EditText) filter.findViewById(R.id.etMinPrice)).setText("90000");
        // Only the minimum is filled in, so search turns it into a single price chip with no
        // maximum.
        filter.findViewById(R.id.search).performClick();
        await(() -> filter.selectedLayout.getChildCount() == 1);
        apply(filter, list);
        // 3 of Men's 9 products cost 90,000 or more on the test server.
        await(() -> list.productAdapter.getItemCount() == 3);
    }

    /** The brand tab shows its three brand pages under their tabs, and stays after its resume check has run. */
    @Test
    public void brandTabShowsItsPages() throws Exception {
        FilterActivity filter = openFilter(openMen());
        // Tab 3 is the brand tab; 300 ms of looper time lets its delayed resume check run before
        // the asserts.
        filter.optionTabs.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TabLayout tabs = filter.getOptionFragment().getView().findViewById(R.id.categoryTabs);
        assertEquals(3, tabs.getTabCount());
        // The tab strip must be shorter than the pager, so the pages have room below the tabs.
        assertTrue(tabs.getHeight() < filter.getOptionFragment().getView().findViewById(R.id.brandPager).getHeight());
    }

    /** The filter query: gender and etc send their first value, price "min,max" becomes a range, colours a list, and brands are left out (they travel as brand=). */
    @Test
    public void filterQueryFollowsTheServerFormat() throws Exception {
        // Insertion order is kept, so the builder sees the groups in the order they are put.
        LinkedHashMap<String, List<FilterChip>> map = new LinkedHashMap<>();
        map.put("basic", List.of(new FilterChip("basic", "gender", "W", "Women"), new FilterChip("basic", "gender", "U", "Unisex"),
                new FilterChip("basic", "etc", "sale", "On sale"), new FilterChip("basic", "top", "95", "95")));
        map.put("price", List.of(new FilterChip("price", null, "30000,70000", "30,000 - 70,000")));
        map.put("color", List.of(new FilterChip("color", null, "Black", "#000000"), new FilterChip("color", null, "Navy", "#1F2A44")));
        map.put("brand", List.of(new FilterChip("brand", null, "Kaya", "Kaya")));
        JSONObject query = new JSONObject(FilterUtils.toJson(map));
        // Only the first gender, W, is sent though two are picked.
        assertEquals("W", query.get("gender"));
        assertEquals("sale", query.get("etc"));
        // top, unlike gender and etc, stays an array of strings.
        assertEquals("[\"95\"]", query.getJSONArray("top").toString());
        // The "30000,70000" value splits into two numbers, not strings.
        assertEquals("[30000,70000]", query.getJSONArray("price").toString());
        assertEquals("[\"Black\",\"Navy\"]", query.getJSONArray("color").toString());
        // Five keys: gender, etc, top, price and color, with no brand key.
        assertEquals(5, query.length());
    }
}
