/*
 * Drives ProductListActivity, and in one test the GNB screen, against the local shop server,
 * reading its adapter, count label and sort fields directly. The tests cover listing, sorting,
 * keyword search, price display, bag and wish taps, and paging. Every check waits through
 * ShopServerRule.await because list data comes from network replies. row() scrolls a product into
 * view and waits for its holder before its views are read. The paging test uses a second server
 * built from shop.json plus 50 copied products, started from a temp file and stopped in finally.
 */
package com.valrera.v2.r2.view;

import static com.valrera.v2.ShopServerRule.await;
import static com.valrera.v2.ShopServerRule.insertions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.valrera.v2.R;
import com.valrera.v2.ShopServerRule;
import com.valrera.v2.UrlConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.util.ActivityIntents;
import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ProductListTest {
    @BeforeClass
    public static void server() throws Exception {
        ShopServerRule.start();
    }

    /**
     * Every list opened here is titled Men, whatever its URL, including the cate=02 list.
     */
    private static ProductListActivity open(String url) {
        Intent intent = ActivityIntents.productListBuilder(RuntimeEnvironment.getApplication()).setUrl(url).setTitle("Men").build();
        return Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
    }

    /** Men (cate 01) lists its 9 products newest first; choosing "Price: low to high" reloads them cheapest first. */
    @Test
    public void categoryLoadsAndSortReorders() throws Exception {
        ProductListActivity list = open(UrlConfig.baseUrl + "/products/list?cate=01");
        // Men (cate 01) holds 9 products, with 1001 first in the default order.
        await(() -> list.productAdapter.getItemCount() == 9);
        assertEquals("9 items", list.totalCount.getText().toString());
        assertEquals("1001", list.productAdapter.getItem(0).getTitleText());

        // The click is repeated on each pass of the wait until an alert exists; the latest alert
        // is used if more than one opened.
        await(() -> list.productOrderLayout.performClick() && ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 2 of the sort dialog is "Price: low to high", after which 1003 comes first.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        await(() -> list.productAdapter.getItemCount() == 9 && "1003".equals(list.productAdapter.getItem(0).getTitleText()));
        assertEquals("Price: low to high", list.productOrderName.getText().toString());
    }

    /** A typed keyword is sent whole: "Oxford & Chino" matches none of Men's products, though "Oxford" alone would. */
    @Test
    public void typedKeywordIsSentWhole() throws Exception {
        ProductListActivity list = open(UrlConfig.baseUrl + "/products/list?cate=01");
        await(() -> list.productAdapter.getItemCount() == 9);
        // An unencoded "&" would split the keyword at the query; "0 items" shows the whole phrase
        // reached the server.
        list.inputKeyword.setText("Oxford & Chino");
        list.findViewById(R.id.keywordSearchCover).performClick();
        await(() -> "0 items".equals(list.totalCount.getText().toString()));
    }

    /** The Women list shows prices without keywords: 1016 on sale gives its struck list price and sell price and rate, 1013 its sell price alone. */
    @Test
    public void womenListShowsPrices() throws Exception {
        ProductListActivity list = open(UrlConfig.baseUrl + "/products/list?cate=02");
        await(() -> list.productAdapter.getItemCount() == 8);
        View sale = row(list, "1016");
        TextView origin = sale.findViewById(R.id.priceOrigin);
        // 1016 is listed at 189,000 and sold at 149,000: (189,000 - 149,000) / 189,000 = 21.2%,
        // shown as "21%".
        assertEquals("189,000", origin.getText().toString());
        assertTrue(origin.isShown() && (origin.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("149,000", ((TextView) sale.findViewById(R.id.priceSell)).getText().toString());
        assertTrue(sale.findViewById(R.id.priceSell).isShown());
        assertEquals("21%", ((TextView) sale.findViewById(R.id.priceDcRate)).getText().toString());
        // With a rate shown, the separate discount view stays hidden.
        assertEquals(View.GONE, sale.findViewById(R.id.priceDc).getVisibility());

        View full = row(list, "1013");
        assertEquals(View.GONE, full.findViewById(R.id.priceOrigin).getVisibility());
        assertEquals("89,000", ((TextView) full.findViewById(R.id.priceSell)).getText().toString());
        assertTrue(full.findViewById(R.id.priceSell).isShown());
        // 1013 has no discount, so its rate text is empty and only the sell price shows.
        assertEquals("", ((TextView) full.findViewById(R.id.priceDcRate)).getText().toString());
    }

    /** The bag on a sold-out product (1004) shows the server's message in a warning bar. */
    @Test
    public void soldOutBagShowsTheMessage() throws Exception {
        ProductListActivity list = open(UrlConfig.baseUrl + "/products/list?cate=01");
        await(() -> list.productAdapter.getItemCount() == 9);
        row(list, "1004").findViewById(R.id.shoppingBag).performClick();
        // The snackbar is attached as a window view, so the window manager's shadow is searched
        // for a snackbar message reading "Sold out.".
        ShadowWindowManagerImpl windows = Shadow.extract(list.getSystemService(Context.WINDOW_SERVICE));
        await(() -> windows.getViews().stream().map(v -> (TextView) v.findViewById(R.id.snackbar_message))
                .anyMatch(text -> text != null && "Sold out.".equals(text.getText().toString())));
    }

    /** The grid row of product no, scrolled into view. */
    private static View row(ProductListActivity list, String no) throws Exception {
        // Linear search by title text for the product's adapter position.
        int at = 0;
        while (!no.equals(list.productAdapter.getItem(at).getTitleText())) at++;
        int position = at;
        list.productRecycler.scrollToPosition(position);
        // Scrolling is asynchronous, so the holder is waited for before its views are read.
        await(() -> list.productRecycler.findViewHolderForAdapterPosition(position) != null);
        return list.productRecycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A logged-in member's tap on a grid item's heart wishes it, and a second tap takes the wish back. */
    @Test
    public void gridHeartTogglesTheWish() throws Exception {
        // Logs in before the list opens, so the heart taps are made as a member.
        ShopServerRule.logIn();
        ProductListActivity list = open(UrlConfig.baseUrl + "/products/list?cate=01");
        await(() -> list.productAdapter.getItemCount() == 9 && list.productRecycler.findViewHolderForAdapterPosition(0) != null);
        // isLoaded starts false for the first product and flips after each heart tap once the
        // server answers.
        assertEquals(false, list.productAdapter.getItem(0).isLoaded());
        list.productRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite).performClick();
        await(() -> list.productAdapter.getItem(0).isLoaded());
        list.productRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite).performClick();
        await(() -> !list.productAdapter.getItem(0).isLoaded());
    }

    /** A list longer than one 40-item page loads the next page when scrolled, appending it after the first as new rows. */
    @Test
    public void scrollingLoadsNextPage() throws Exception {
        ShopServer large = largeShop();
        try {
            // The large server's own port is used directly; UrlConfig.baseUrl still points at the
            // shared server.
            ProductListActivity list = open("http://127.0.0.1:" + large.port() + "/products/list?cate=01");
            await(() -> list.productAdapter.getItemCount() == 40);
            // 9 Men's products plus 50 copies give 59 in all; the first page shows 40.
            assertEquals("59 items", list.totalCount.getText().toString());

            // Registered after the first page, so only the next page's rows are counted: 59 - 40 =
            // 19.
            int[] inserted = insertions(list.productAdapter);
            // Scrolling 2000 pixels reaches the end of the first page, which triggers the next
            // load.
            list.productRecycler.scrollBy(0, 2000);
            await(() -> list.productAdapter.getItemCount() == 59);
            // The last row, at index 58, is 1004 in the server's order.
            assertEquals("1004", list.productAdapter.getItem(58).getTitleText());
            assertEquals(19, inserted[0]);
        } finally {
            large.stop();
        }
    }

    /** After the splash has loaded the shop's menu, GnbActivity opened on the Men tab (as the category screen opens it) shows its products. */
    @Test
    public void gnbProductTabLoadsItsProducts() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.valrera.v2").signatures = new Signature[] {new Signature("30820122")};
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> shadowOf(splash).getNextStartedActivity() != null);

        // The menList page key opens GNB on the Men tab, whose grid should hold cate 01's 9
        // products.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GnbActivity.class).putExtra("sCategoryMovePageKey", "menList");
        GnbActivity gnb = Robolectric.buildActivity(GnbActivity.class, intent).setup().get();
        await(() -> gnb.getCurrentFragment() != null && gnb.getCurrentFragment().getView() != null);
        RecyclerView grid = gnb.getCurrentFragment().getView().findViewById(R.id.list_product);
        await(() -> grid.getAdapter().getItemCount() == 9);
    }

    /** A second stand-in server whose data holds 50 more Men's tops than shop.json. */
    private static ShopServer largeShop() throws Exception {
        // Read fresh each call, so changes here never reach the shared data file.
        JsonObject data = JsonParser.parseString(Files.readString(Path.of("stubs/server/shop.json"))).getAsJsonObject();
        JsonArray products = data.getAsJsonArray("products");
        for (int i = 0; i < 50; i++) {
            // Each copy is a deep copy of the first product, so setting no on it leaves the
            // original alone; numbers run 2000 to 2049.
            JsonObject copy = products.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("no", String.valueOf(2000 + i));
            products.add(copy);
        }
        Path file = Files.createTempFile("shop", ".json");
        Files.writeString(file, data.toString());
        // The temp file is deleted in finally once startWith returns, whether or not the server
        // started.
        try {
            return ShopServerRule.startWith(file.toString());
        } finally {
            Files.delete(file);
        }
    }
}
