/*
 * Robolectric tests that drive ProductParser and the ApiClient repository against the shared test
 * server from a bare Activity. ask turns a callback request into a waiting call that returns the
 * result or the failure code. basketCount reads the server's bag count through it, and
 * snackbarText finds any snackbar message on screen. The tests then compare the bag count and the
 * message with what submitCart should have done.
 */
package app.util;

import static com.valrera.v2.ShopServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valrera.v2.R;
import com.valrera.v2.ShopServerRule;
import com.valrera.v2.UrlConfig;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import app.dto.CountResult;
import app.dto.ProductDetail;
import app.model.ProductOption;
import app.model2.Counter;
import app.model2.ProductCard;
import app.model2.ProductInfo;
import app.network2.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class BasketTest {
    @BeforeClass
    public static void server() throws Exception {
        ShopServerRule.start();
    }

    /** Runs one repository request the way the screens do and returns what it answered. */
    private interface Request {
        void send(ApiClient.ResultCallback callback);
    }

    private static Object ask(Request request) throws Exception {
        // A one-element array lets the anonymous callback store a value the method can read. A
        // failure is stored as a boxed code, so a caller that casts the answer to a result type
        // gets a ClassCastException instead.
        Object[] box = new Object[1];
        request.send(new ApiClient.ResultCallback() {
            public void onResult(Object o) { box[0] = o; }
            public void onFailure(int code) { box[0] = code; }
            public void onCancel() {}
        });
        await(() -> box[0] != null);
        return box[0];
    }

    private static int basketCount(Activity screen) throws Exception {
        return ((CountResult) ask(ApiClient.getInstance(screen).getRepository()::fetchCartCount)).getCount();
    }

    private static String snackbarText(Activity screen) {
        // Searches every top-level view the window manager holds, the Activity's own among them,
        // and returns the first snackbar message it finds, or null before one is shown.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews()) {
            TextView message = window.findViewById(R.id.snackbar_message);
            if (message != null) return message.getText().toString();
        }
        return null;
    }

    /** Several picked sizes go in one after another; the bag count the screens read then counts them all. */
    @Test
    public void submitCartAddsEveryOption() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The sizes come from the server's own product detail, so the submitted options are ones
        // it knows. Indexes 0 and 2 skip the size at index 1.
        List<ProductOption> sizes = ((ProductDetail) ask(c -> ApiClient.getInstance(screen).getRepository().getProductDetail("1001", c))).getSizeData();
        Integer[] done = new Integer[1];
        ProductParser.submitCart(screen, "1001", "", List.of(new Counter(new ProductCard(sizes.get(0))), new Counter(new ProductCard(sizes.get(2)))), r -> done[0] = r);
        // done is set by submitCart's completion callback. Only its arrival matters here, before
        // the count is read.
        await(() -> done[0] != null);
        assertEquals(2, basketCount(screen));
    }

    /** A size sold out since the page loaded its options is refused: the server's message shows, and the sizes after it are not sent. */
    @Test
    public void soldOutOptionIsRefused() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ProductOption soldOut = new Gson().fromJson("{\"op_uid\":\"1001_100\",\"op_color\":\"White\",\"op_em_size\":\"100\",\"op_last_price\":39000}", ProductOption.class);
        ProductOption inStock = new Gson().fromJson("{\"op_uid\":\"1001_95\",\"op_color\":\"White\",\"op_em_size\":\"95\",\"op_last_price\":39000}", ProductOption.class);
        // The sold-out size is first, so its refusal must stop the submission before the in-stock
        // size is sent; the count of 0 afterwards shows that neither went in.
        ProductParser.submitCart(screen, "1001", "", List.of(new Counter(new ProductCard(soldOut)), new Counter(new ProductCard(inStock))), r -> { });
        await(() -> snackbarText(screen) != null);
        assertEquals("This option is sold out.", snackbarText(screen));
        assertEquals(0, basketCount(screen));
    }

    /** A list item as the grids read it: number, sale and list price, discount, in-stock and low-stock sizes, wish count, restock button, state. */
    @Test
    public void productJsonParsesPriceAndSizes() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Object reply = ask(c -> ApiClient.getInstance(screen).getRepository().request(UrlConfig.baseUrl + "/products/list?cate=0101&sort=LOW&platform=android", c));
        List<ProductInfo> items = ProductParser.parseProductList(screen, new JSONObject(String.valueOf(reply)).getJSONArray("list_data"), 0, 0, "원");
        ProductInfo shirt = items.get(1);
        assertEquals("1001", shirt.getTitleText());
        // 59,000 and 39,000 differ by 20,000, which is about 33.9% of 59,000, and the expected
        // discount text is 33%.
        assertEquals("59,000", shirt.getCode());
        assertEquals("39,000", shirt.getBadge());
        assertEquals("33%", shirt.getIconUrl());
        assertTrue(shirt.isHidden());
        assertEquals("90,95,105", shirt.getType());
        assertEquals("105", shirt.getTagLine());
        assertEquals(12, shirt.getPageIndex());
        assertTrue(shirt.isAvailable());
        assertEquals("on", shirt.getNote());
        // various_info without app_link, and a unit line without its help part, still parse.
        ProductInfo plain = ProductParser.parseProduct(screen, new JSONObject("{\"prd_num\":\"1002\",\"various_info\":{},\"unit_detail_temp\":\"Cotton\"}"), "원");
        assertEquals("Cotton", plain.getSubLabel());
    }
}
