/*
 * Exercises WebAppBridge methods as a shop page's script would call them, each on a screen that
 * Robolectric builds against the local shop server ShopServerRule starts. Each test builds a
 * screen and takes the bridge object registered on its WebView under UrlConfig.jsBridgeName. It
 * then calls a bridge method, drains the main looper, and checks the resulting dialog, started
 * intent, saved preference or server state. Replies arrive on other threads, so waits go through
 * ShopServerRule.await, which idles the main looper until a condition holds or ten seconds pass.
 * ValreRaApplication's static member and unit lists are captured per test and put back afterwards.
 */
package app.util;

import static com.valrera.v2.ShopServerRule.logIn;

import static com.valrera.v2.ShopServerRule.await;
import static com.valrera.v2.ShopServerRule.insertions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;
import com.valrera.v2.R;
import com.valrera.v2.ShopServerRule;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.dialog.GlobalUnitDialog;
import com.valrera.v2.dialog.OptionDialogToList;
import com.valrera.v2.dialog.PhotoReviewDialog;
import com.valrera.v2.r2.view.MySizeActivity;
import com.valrera.v2.r2.view.ProductListActivity;
import com.valrera.v2.r2.view.WishActivity;
import com.valrera.v2.view.EventLandingActivity;
import com.valrera.v2.view.LoginActivity;
import com.valrera.v2.view.MyCommonWebActivity;
import com.valrera.v2.view.PhotoFullReviewActivity;
import com.valrera.v2.view.RnMainActivity;
import com.valrera.v2.view.RnProductInfoActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dto.VersionedResponse;
import app.model.CodeValue;
import app.model2.ProductInfo;
import app.model2.ToggleOption;
import app.network2.ApiClient;

/** The bridge calls the shop's pages make on the screens that answer them (WebAppBridgeTest has the login ones). */
@RunWith(RobolectricTestRunner.class)
public class BridgeActionsTest {
    /**
     * The Robolectric application, used as the Context for intents, preferences and the API
     * client.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * start() only launches a server on its first call, so every test class in the same JVM shares
     * one server and its session state.
     */
    @BeforeClass
    public static void server() throws Exception {
        ShopServerRule.start();
    }

    /** App-wide state these screens change; later tests start from what they found. */
    private final ToggleOption member = ValreRaApplication.currentMember;
    /**
     * JUnit makes a new instance for each test, so these fields hold the static values as each
     * test begins; restore() writes them back.
     */
    private final List<CodeValue> deliveries = ValreRaApplication.deliveryUnits, currencies = ValreRaApplication.currencyUnits;

    @After
    public void restore() {
        // Only the references are put back, so a list a test changed in place would stay changed.
        ValreRaApplication.currentMember = member;
        ValreRaApplication.deliveryUnits = deliveries;
        ValreRaApplication.currencyUnits = currencies;
    }

    /**
     * Robolectric's WebView shadow keeps the objects passed to addJavascriptInterface. This takes
     * the one under the app's bridge name so a test calls bridge methods directly instead of
     * through page JavaScript. The view id differs by screen (webview or webView), so callers pass
     * it.
     */
    private static WebAppBridge bridge(Activity screen, int webViewId) {
        return (WebAppBridge) shadowOf((WebView) screen.findViewById(webViewId)).getJavascriptInterface(UrlConfig.jsBridgeName);
    }

    /** What a page's script fetches in this app session. */
    private static String get(String path) throws Exception {
        // A fresh client sharing ValreRaApplication.cookieJar sends the same session cookie as
        // logIn() and the app's own calls. The response is closed by try-with-resources after its
        // body is read.
        try (Response r = new OkHttpClient.Builder().cookieJar(ValreRaApplication.cookieJar).build().newCall(new Request.Builder().url(UrlConfig.baseUrl + path).build()).execute()) {
            return r.body().string();
        }
    }

    private static void idle() {
        // Runs every task already queued on the paused main looper, which is how posted dialog
        // shows and click handlers take effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted(Activity screen) throws InterruptedException {
        // A one-element array lets the lambda store the intent, since a lambda may only capture
        // effectively final locals.
        Intent[] next = {null};
        // getNextStartedActivity removes the intent it returns, so successive calls take started
        // activities in order; waiting covers screens that start one only after a network reply.
        await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Binds one row of a list as the list would and taps it. */
    private static void tapRow(RecyclerView list, int position) {
        // Creates and binds a holder directly rather than laying the list out, so the row gets its
        // click listener from binding even though the RecyclerView has no size here.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        row.itemView.performClick();
        // The tap's handler may post work, such as adding a chosen row, so the looper is drained
        // before the caller checks anything.
        idle();
    }

    /** An event page's "buy" hands the product's options to the app; each new pick is a new row, a row's delete tapped twice is
     *  taken once, and the picked size goes into the bag on the server. */
    @Test
    public void eventPageOptionsGoIntoTheBag() throws Exception {
        Intent intent = new Intent(app, EventLandingActivity.class).putExtra("sSupportTitle", "Event")
                .putExtra("sSupportRequestUrl", UrlConfig.baseUrl + "/event/landing?land_no=7");
        EventLandingActivity event = Robolectric.buildActivity(EventLandingActivity.class, intent).setup().get();
        // Reset to 0 so the wait after the basket tap is satisfied by that tap alone.
        ValreRaApplication.launchCount = 0;
        // The options are fetched from the server for product 1001, exactly as the page would pass
        // them, so the sheet is built from server data.
        bridge(event, R.id.webview).productOptions(get("/products/ajax/ajax_product?prog_mode=purchase_size&no=1001"));
        idle();
        // The cast fails with ClassCastException if the latest dialog is not the option sheet.
        OptionDialogToList sheet = (OptionDialogToList) ShadowDialog.getLatestDialog();
        RecyclerView sizes = sheet.findViewById(R.id.option_size_list);
        assertEquals(3, sizes.getAdapter().getItemCount());
        RecyclerView chosen = sheet.findViewById(R.id.option_choice_list);
        // The observer is registered before any pick, so it counts only the rows the two taps add:
        // sizes at positions 1 and 2 are different, each adds one row, total 2.
        int[] inserted = insertions(chosen.getAdapter());
        tapRow(sizes, 1);
        tapRow(sizes, 2);
        assertEquals(2, inserted[0]);
        // Laid out by hand: the dialog's window gets no layout pass here, and the rows need positions for their delete taps.
        chosen.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        chosen.layout(0, 0, 1000, 1000);
        // The second chosen row, the size picked from position 2; its delete button needs the
        // manual layout above to get a holder.
        View delete = chosen.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.selected_delete);
        delete.performClick();
        delete.performClick();
        // Two delete taps leave 1 of the 2 rows, so the second tap on the same button is not taken
        // as another deletion.
        assertEquals(1, chosen.getAdapter().getItemCount());
        sheet.findViewById(R.id.option_button_basket).performClick();
        idle();
        // Waits until the basket tap has raised launchCount from the 0 set above to 1.
        await(() -> ValreRaApplication.launchCount == 1);
        // The server's bag count is 1, matching the single row left after the delete.
        assertEquals("{\"result\":\"SUCCESS\",\"count\":1}", get("/baskets/ajax/ajax_basket_count_app"));
    }

    /** The product page's script: review photos open the photo viewer and then full screen; share, wish and restock reach the page. */
    @Test
    public void productPageCalls() throws Exception {
        // Registers Picasso's content provider under the app package's authority so Picasso has a
        // context when the photo dialog loads its images.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.valrera.v2.com.squareup.picasso");
        ProductInfo product = new ProductInfo();
        // The title text carries the product number; the share text checked below ends with
        // no=1001 because of it.
        product.setTitleText("1001");
        RnProductInfoActivity page = Robolectric.buildActivity(RnProductInfoActivity.class,
                ActivityIntents.productInfoBuilder(app).setProductJson(new Gson().toJson(product)).build()).setup().get();
        // Kept in a local because the same bridge is used for the photo, share, wish and restock
        // calls in turn.
        WebAppBridge bridge = bridge(page, R.id.webView);

        // Three protocol-relative image URLs, so the viewer's pager should hold 3 pages.
        bridge.photoReview("{\"data\":[\"//img.shop.example/r1.jpg\",\"//img.shop.example/r2.jpg\",\"//img.shop.example/r3.jpg\"]}");
        idle();
        ViewPager2 photos = ShadowDialog.getLatestDialog().findViewById(R.id.previewRecycler);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoReviewDialog);
        assertEquals(3, photos.getAdapter().getItemCount());
        // Jumps to the second photo without animation so its holder exists for the tap.
        photos.setCurrentItem(1, false);
        idle();
        ((RecyclerView) photos.getChildAt(0)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent full = shadowOf(page).getNextStartedActivity();
        PhotoFullReviewActivity viewer = Robolectric.buildActivity(PhotoFullReviewActivity.class, full).setup().get();
        // Page info is one-based: position 1 of 3 photos reads "2/3".
        assertEquals("2/3", ((TextView) viewer.findViewById(R.id.pageInfo)).getText().toString());

        bridge.showProductShare();
        idle();
        // The share call starts a chooser; the actual send intent rides inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the product view URL built from the base URL and the product number
        // 1001 set above.
        assertEquals(UrlConfig.baseUrl + "/products/view?no=1001", send.getStringExtra(Intent.EXTRA_TEXT));

        // A guest's wish and restock buttons on the page lead to login first.
        bridge.onFavorite();
        // nextStarted waits, since the login screen may start after the bridge call returns.
        assertEquals(LoginActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        bridge.onWarehouse();
        assertEquals(LoginActivity.class.getName(), nextStarted(page).getComponent().getClassName());
    }

    /**
     * Robolectric records which resource a drawable was created from, so the like state is
     * compared as a drawable resource id.
     */
    private static int likeIcon(ProductListActivity list) {
        return shadowOf(((ImageView) list.findViewById(R.id.brandLike)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Opens the Northline brand list and returns only once the like control is visible, so clicks
     * in the caller reach a shown view.
     */
    private ProductListActivity openBrand() throws Exception {
        Intent open = ActivityIntents.productListBuilder(app).setUrl(UrlConfig.baseUrl + "/products/list?brand=Northline&key_type=Brand").setTitle("Northline").build();
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, open).setup().get();
        await(() -> list.findViewById(R.id.product_brand_like).getVisibility() == View.VISIBLE);
        return list;
    }

    /** A brand's like button asks a guest to log in, then likes it on the server; unliking on the wish pages (modifyFavorite) shows on return. */
    @Test
    public void brandLikeFollowsTheServer() throws Exception {
        ProductListActivity list = openBrand();
        LinearLayout like = list.findViewById(R.id.product_brand_like);
        // Before any like, a guest sees the off icon.
        assertEquals(R.drawable.ic_brand_like_off, likeIcon(list));
        like.performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(list).getComponent().getClassName());

        // Posts the login form through the shared cookie jar, so the next tap is made as a
        // logged-in member.
        logIn();
        like.performClick();
        await(() -> likeIcon(list) == R.drawable.ic_brand_like_on);
        // A newly opened list shows the on icon, so the like state comes from the server and not
        // only from the first screen's view.
        ProductListActivity again = openBrand();
        assertEquals(R.drawable.ic_brand_like_on, likeIcon(again));

        // The bottom menu's wish tab; there the liked-brand page unlikes it and tells the app.
        again.findViewById(R.id.menu_wish).performClick();
        // peek does not remove the started intent, so the wait can poll it; get then takes it for
        // building the wish screen.
        await(() -> shadowOf(again).peekNextStartedActivityForResult() != null);
        Intent wishIntent = shadowOf(again).getNextStartedActivityForResult().intent;
        WishActivity wish = Robolectric.buildActivity(WishActivity.class, wishIntent).setup().get();
        get("/products/ajax/favorite_brand_modify?brand_name=Northline&status=N");
        bridge(wish, R.id.webView).modifyFavorite();
        idle();
        wish.onBackPressed();
        // Back press leaves a result with bPageRefresh true, which the list screen uses on return.
        assertTrue(shadowOf(wish).getResultIntent().getBooleanExtra("bPageRefresh", false));
        // Results between separately built activities are not delivered by Robolectric, so the
        // wish screen's result is handed to the list screen by hand.
        shadowOf(again).receiveResult(wishIntent, shadowOf(wish).getResultCode(), shadowOf(wish).getResultIntent());
        // On that result the list screen reloads and shows the off icon again.
        await(() -> likeIcon(again) == R.drawable.ic_brand_like_off);
    }

    /** Pages that changed something ask their screen to reload, refresh the member's size, or keep the push page's title. */
    @Test
    public void pagesRefreshTheirScreens() throws Exception {
        MyCommonWebActivity orders = Robolectric.buildActivity(MyCommonWebActivity.class, new Intent(app, MyCommonWebActivity.class)
                .putExtra("sSupportTitle", "Orders").putExtra("sSupportRequestUrl", UrlConfig.baseUrl + "/mypage/order")).setup().get();
        // Each screen type has its own bridge; reloadPage must reload the WebView exactly once on
        // both.
        bridge(orders, R.id.webView).reloadPage();
        idle();
        assertEquals(1, shadowOf((WebView) orders.findViewById(R.id.webView)).getReloadInvocations());
        WishActivity wish = Robolectric.buildActivity(WishActivity.class, new Intent(app, WishActivity.class)
                .putExtra("sSupportRequestUrl", UrlConfig.wishUrl)).setup().get();
        bridge(wish, R.id.webView).reloadPage();
        idle();
        assertEquals(1, shadowOf((WebView) wish.findViewById(R.id.webView)).getReloadInvocations());

        // The size page saved the member's sizes: the app reads them back for the size filters.
        logIn();
        // Cleared so the wait below only passes once mySizeCall has set a new member value.
        ValreRaApplication.currentMember = null;
        MySizeActivity size = Robolectric.buildActivity(MySizeActivity.class, new Intent(app, MySizeActivity.class)).setup().get();
        bridge(size, R.id.webView).mySizeCall();
        await(() -> ValreRaApplication.currentMember != null);
        assertTrue(ValreRaApplication.currentMember.isSelected());
        // The label joins the member's saved top, bottom and shoe sizes with " · ".
        assertEquals("Top 95 · Bottom 30 · Shoes 270", ValreRaApplication.currentMember.getLabel());

        // The push page's title, kept without the ad mark, names that page when the login page opens it.
        bridge(size, R.id.webView).setNoticeTitle("(광고)Weekly sale");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("sSupportRequestUrl", UrlConfig.loginUrl)).setup().get();
        Bundle[] got = {null};
        // The listener only captures the bundle the router delivers; the other callbacks are left
        // empty because the test checks nothing else.
        new UrlRouterClient(login, new UrlRouterClient.NavigationListener() {
            @Override public void deliverBundle(Bundle bundle) { got[0] = bundle; }
            @Override public void handlePageFinished(String current, String url) { }
            @Override public void handlePageStarted(String current, String url) { }
            @Override public void handleError(int errorCode, String errorString) { }
        }).handleUrl(UrlConfig.baseUrl + "/event/pushpage", UrlConfig.loginUrl, false);
        // The title arrives under bTitle with the prefix taken off.
        assertEquals("Weekly sale", got[0].getString("bTitle"));
    }

    /** The old main screen's page asks for the delivery/currency picker, which lists the shop's units and saves the choice. */
    @Test
    public void globalUnitPickerSavesTheChoice() throws Exception {
        // An AtomicReference because the callback may run on another thread. A failure stores the
        // Integer code so the wait still ends, and the cast below then fails with
        // ClassCastException instead of timing out.
        AtomicReference<Object> reply = new AtomicReference<>();
        ApiClient.ResultCallback keep = new ApiClient.ResultCallback() {
            @Override public void onResult(Object o) { reply.set(o); }
            @Override public void onFailure(int code) { reply.set(code); }
            @Override public void onCancel() { }
        };
        // The start-up config's menu2 is stored before MenuCache.init runs, so the cache is set up
        // after that menu is in place.
        PrefsUtils.putStringPref(app, "oGnbMenus", ShopServerRule.startData(app).get("menu2").toString());
        MenuCache.init(app, true);
        // The units the old splash keeps from app/getGlobalDatas.
        ApiClient.getInstance(app).getRepository().fetchPushToken(keep);
        await(() -> reply.get() != null);
        VersionedResponse global = (VersionedResponse) reply.get();
        // Delivery and currency units from the reply are saved separately, each under its own
        // numeric kind.
        AppHelper.saveLocales(app, global.getData().getDelivery(), 102);
        AppHelper.saveLocales(app, global.getData().getCurrency(), 101);

        RnMainActivity main = Robolectric.buildActivity(RnMainActivity.class,
                new Intent(app, RnMainActivity.class).putExtra("bMoveHome", true)).setup().get();
        // The bridge is built directly on the main screen rather than taken from a WebView.
        new WebAppBridge(main).showGlobalUnit();
        idle();
        GlobalUnitDialog picker = (GlobalUnitDialog) ShadowDialog.getLatestDialog();
        // The dialog's form is the first child of its content view; the spinner is child 0 and the
        // save button child 2, so reordering the form breaks these lookups.
        LinearLayout form = (LinearLayout) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // With nothing chosen yet, the delivery spinner starts on Korea.
        assertEquals("Korea", ((Spinner) form.getChildAt(0)).getSelectedItem());
        Button save = (Button) form.getChildAt(2);
        assertEquals(app.getString(android.R.string.ok), save.getText().toString());
        save.performClick();
        idle();
        // Saving the default choice stores kr for delivery and krw for currency.
        assertEquals("kr", PrefsUtils.getStringPref(app, "sChoiceGlobalDelivery"));
        assertEquals("krw", PrefsUtils.getStringPref(app, "sChoiceGlobalCurrency"));
    }
}
