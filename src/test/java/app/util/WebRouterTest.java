/*
 * Follows links through the web clients of the app's screens and checks which screen each one
 * starts and with which extras, or whether the page loads the link in place. Most tests open a
 * SupportWebActivity on a site page, take its WebViewClient from the Robolectric shadow and call
 * shouldOverrideUrlLoading with a synthetic tapped-link request. follow then polls the host's
 * started activities, because some routes only start a screen after an asynchronous step. The
 * login screen's UrlRouterClient is also tested on its own, through handleUrl and the bundles it
 * delivers. The members-only checks rely on the session SessionManagerTest.logIn stores in the
 * shared cookie jar, so they come after the guest checks in the same test.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.valrera.v2.R;
import com.valrera.v2.ShopServerRule;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.r2.view.MyActivity;
import com.valrera.v2.r2.view.ProductListActivity;
import com.valrera.v2.r2.view.WishActivity;
import com.valrera.v2.view.EventLandingActivity;
import com.valrera.v2.view.LoginActivity;
import com.valrera.v2.view.MemberActivity;
import com.valrera.v2.view.MyCommonWebActivity;
import com.valrera.v2.view.ReportActivity;
import com.valrera.v2.view.RnProductInfoActivity;
import com.valrera.v2.view.RnProductListActivity;
import com.valrera.v2.view.ShoppingBagActivity;
import com.valrera.v2.view.SupportWebActivity;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Links followed inside the web screens: AppWebViewClient (most screens) and UrlRouterClient (login screen). */
@RunWith(RobolectricTestRunner.class)
public class WebRouterTest {
    /**
     * The screen under test, set by open or directly by a test, together with its WebView in the
     * next field. follow reads both.
     */
    private Activity host;
    private WebView view;

    @BeforeClass
    public static void server() throws Exception {
        ShopServerRule.start();
    }

    /** A main-frame GET of this url, as a WebView hands a tapped link to its client. */
    public static WebResourceRequest request(String url) {
        // Every getter of the interface is answered: a main-frame GET with a user gesture, no
        // headers and no redirect.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /** Opens a support web screen on the given page, as the app does for a web link. */
    private void open(String page) {
        // The title and URL travel as extras built by ActivityIntents, and the WebView is then
        // found under R.id.webView.
        Intent intent = ActivityIntents.supportWebBuilder(RuntimeEnvironment.getApplication()).setTitle("Page").setUrl(page).build();
        host = Robolectric.buildActivity(SupportWebActivity.class, intent).setup().get();
        view = host.findViewById(R.id.webView);
    }

    /** Follows a link on the host page; returns the screen it started (null if none). */
    private Intent follow(String url) throws InterruptedException {
        // Returning true means the client took the link instead of loading it, and the url serves
        // as the failure message.
        assertTrue(url, shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request(url)));
        Intent[] next = {null};
        // getNextStartedActivity removes the intent it returns, so each follow sees only screens
        // started since the last one. Polling covers routes that start their screen later.
        ShopServerRule.await(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void assertScreen(Class<?> screen, String url, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // A null url skips the sSupportRequestUrl check, for screens opened without a page URL.
        if (url != null) assertEquals(url, started.getStringExtra("sSupportRequestUrl"));
    }

    @Test
    public void appLinksOpenTheirScreens() throws Exception {
        String base = UrlConfig.baseUrl;
        open(base + "/event/list");
        // goapp links name a screen by their host. basket needs no page URL, while login always
        // opens the configured login URL.
        assertScreen(ShoppingBagActivity.class, null, follow("goapp://basket"));
        assertScreen(LoginActivity.class, UrlConfig.loginUrl, follow("goapp://login"));
        // A brand filter gets key_type=Brand appended to the link, and the brand becomes the
        // screen's title.
        Intent list = follow("goapp://productList?brand=Acme");
        assertScreen(ProductListActivity.class, "goapp://productList?brand=Acme&key_type=Brand", list);
        assertEquals("Acme", list.getStringExtra("sSupportTitle"));
        // A percent-encoded url parameter is decoded and its relative path put after the base URL,
        // so %2Fevent%2Fpromotion%3Fno%3D3 opens base + /event/promotion?no=3. The
        // gnb_notification page goes to ReportActivity instead of the event screen.
        assertScreen(EventLandingActivity.class, base + "/event/promotion?no=3", follow("goapp://event?title=Sale&url=%2Fevent%2Fpromotion%3Fno%3D3"));
        assertScreen(ReportActivity.class, base + "/etc/gnb_notification", follow("goapp://event?title=News&url=/etc/gnb_notification"));
        assertScreen(SupportWebActivity.class, base + "/etc/app_layer", follow("goapp://self?title=Info&url=/etc/app_layer"));
        // Encoding keeps the inner query intact: tab and page stay part of the opened URL instead
        // of becoming parameters of the link.
        assertScreen(SupportWebActivity.class, base + "/etc/app_layer?tab=1&page=2", follow("goapp://self?title=Info&url=%2Fetc%2Fapp_layer%3Ftab%3D1%26page%3D2"));
        // A pushList link may carry an already full URL, which is used without another base
        // prefix.
        assertScreen(MyCommonWebActivity.class, base + "/mypage/alert_list", follow("goapp://pushList?title=Alerts&url=" + Uri.encode(base + "/mypage/alert_list")));

        assertScreen(ShoppingBagActivity.class, null, follow("valrera://new?title=Bag&url=/baskets/basket_view"));
        assertScreen(MyActivity.class, null, follow("valrera://new?url=/mypage/menu"));
        // The product view's number travels in sSelectedProduct, even though the inner question
        // mark is not encoded in this link.
        assertTrue(follow("valrera://new?url=/products/view?no=1001").getStringExtra("sSelectedProduct").contains("1001"));
        assertScreen(ProductListActivity.class, base + "/products/list?item_type=SCRATCH", follow("valrera://new?title=Scratch&url=/products/list?item_type=SCRATCH"));
        assertScreen(SupportWebActivity.class, base + "/event/list", follow("valrera://new?title=Events&url=/event/list"));
        // A layer link loads in the same screen.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request("valrera://self?url=/etc/app_layer")));
        // The self link is taken by the client but loads in this WebView, so the last loaded URL
        // shows it rather than a new screen.
        assertEquals(base + "/etc/app_layer", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void sitePathsOpenTheirScreens() throws Exception {
        open(UrlConfig.baseUrl + "/event/list");
        String site = UrlConfig.baseUrl;
        // The login redirect builds sRedirectInfo from the login title and the redirect path,
        // joined by #.
        Intent login = follow(site + "/members/login?redirect_url=/mypage/order");
        assertScreen(LoginActivity.class, UrlConfig.loginUrl, login);
        assertEquals("Log in#/mypage/order", login.getStringExtra("sRedirectInfo"));
        // Join, product view, board and event paths of the site each map to their own screen, and
        // a tel: link becomes a dial intent.
        assertScreen(MemberActivity.class, site + "/members/join", follow(site + "/members/join"));
        assertScreen(RnProductInfoActivity.class, null, follow(site + "/products/view?no=1001"));
        assertScreen(MyCommonWebActivity.class, site + "/boards/list?board_type=qna", follow(site + "/boards/list?board_type=qna"));
        assertScreen(SupportWebActivity.class, site + "/event/card_free", follow(site + "/event/card_free"));
        assertEquals(Intent.ACTION_DIAL, follow("tel:0212345678").getAction());
        // Pages the app has no screen for load in place, also before any page has loaded.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request(site + "/main/lookbook")));
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(new WebView(host), request(site + "/main/lookbook")));
        // A host that only contains the site's name is not the site.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request("http://" + Uri.parse(site).getHost() + ".other.example/members/join"));
        // The lookalike host must not match by substring, so no screen was started. The return
        // value is not checked here.
        assertNull(shadowOf(host).getNextStartedActivity());

        // Members-only pages ask a guest to log in first, and open once logged in.
        assertScreen(LoginActivity.class, UrlConfig.loginUrl, follow(site + "/mypage/order"));
        // The wish list also goes to login while the user is a guest.
        assertScreen(LoginActivity.class, UrlConfig.loginUrl, follow("goapp://wishList?title=Wish&url=" + Uri.encode(UrlConfig.wishUrl)));
        // The form login stores its session in the shared cookie jar, which the client's member
        // check then sees.
        SessionManagerTest.logIn("tester", "test1234");
        assertScreen(MyCommonWebActivity.class, site + "/mypage/order", follow(site + "/mypage/order"));
        assertScreen(WishActivity.class, UrlConfig.wishUrl, follow("goapp://wishList?title=Wish&url=" + Uri.encode(UrlConfig.wishUrl)));
    }

    @Test
    public void loginRouterTurnsLinksIntoBundles() {
        String base = UrlConfig.baseUrl;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("sSupportRequestUrl", UrlConfig.loginUrl)).setup().get();
        // Holds the last bundle handed to deliverBundle. It is reset before each case so that a
        // case delivering nothing fails on the null.
        Bundle[] got = {null};
        UrlRouterClient router = new UrlRouterClient(login, new UrlRouterClient.NavigationListener() {
            @Override public void deliverBundle(Bundle bundle) { got[0] = bundle; }
            @Override public void handlePageFinished(String current, String url) { }
            @Override public void handlePageStarted(String current, String url) { }
            @Override public void handleError(int errorCode, String errorString) { }
        });
        // Relative paths gain the base URL, encoded url parameters are decoded, a login redirect
        // becomes its redirect target, a join link keeps only its path in bUrlPath, a product view
        // passes its number, and the site root closes the screen.
        String[][] cases = {
                // link, bType, key to check, its value
                {"goapp://closeATC", "sTypeClose", null, null},
                {"goapp://back", "sTypeGoBack", null, null},
                {"goapp://self?title=FAQ&url=/boards/list", "sTypeSelf", "bRequestUrl", base + "/boards/list"},
                {"goapp://webview?title=QnA&url=%2Fboards%2Flist%3Fboard_type%3Dqna%26page%3D2", "sTypeBlank", "bRequestUrl", base + "/boards/list?board_type=qna&page=2"},
                {"goapp://wishList", "sTypeTop", "bRequestUrl", base + "/etc/interest_prd?prog_mode=wish"},
                {"valrera://new?title=Orders&url=/mypage/order", "sTypeNewV2", "bRequestUrl", base + "/mypage/order"},
                {base + "/members/login?redirect_url=/mypage/order", "sTypeTop", "bRequestUrl", base + "/mypage/order"},
                {base + "/members/join", "sTypeTop", "bUrlPath", "/members/join"},
                {base + "/products/view?no=1001", "sTypeAPI", "no", "1001"},
                {base + "/", "sTypeClose", null, null},
                {"tel:0212345678", "sTypeTel", "bRequestUrl", "tel:0212345678"},
        };
        for (String[] c : cases) {
            got[0] = null;
            // Every link is handled with the login URL as the current page and false as the third
            // argument, and must return true.
            assertTrue(c[0], router.handleUrl(c[0], UrlConfig.loginUrl, false));
            assertEquals(c[0], c[1], got[0].getString("bType"));
            if (c[2] != null) assertEquals(c[0], c[3], got[0].getString(c[2]));
        }
        // Links the login page does not handle are left to the WebView, with no bundle.
        got[0] = null;
        // An unknown app scheme and a site page with no route return false and deliver no bundle,
        // whether the current page is the login page or another.
        assertFalse(router.handleUrl("valrera://unknown", UrlConfig.loginUrl, false));
        assertFalse(router.handleUrl(base + "/main/lookbook", UrlConfig.loginUrl, false));
        assertFalse(router.handleUrl(base + "/main/lookbook", base + "/boards/write", false));
        assertNull(got[0]);
    }

    /** A brand link on a promotion page opens RnProductListActivity on that link, titled by the brand. */
    @Test
    public void promotionBrandLinkOpensListTitledByBrand() throws Exception {
        // The promotion screen keeps its WebView under R.id.webview, a different id from the other
        // screens.
        host = Robolectric.buildActivity(EventLandingActivity.class, new Intent(RuntimeEnvironment.getApplication(), EventLandingActivity.class)
                .putExtra("sSupportRequestUrl", UrlConfig.baseUrl + "/event/promotion?no=3")).setup().get();
        view = host.findViewById(R.id.webview);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request(UrlConfig.baseUrl + "/products/list?brand=Kaya"));
        // The started intent is used to build the list screen itself, so the title check reads the
        // brand from the real view.
        RnProductListActivity list = Robolectric.buildActivity(RnProductListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("Kaya", ((TextView) list.findViewById(R.id.product_category_name)).getText().toString());
    }

    @Test
    public void loginScreenActsOnItsLinks() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // starting an undeclared screen fails, as on a device
        String base = UrlConfig.baseUrl;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("sSupportRequestUrl", UrlConfig.loginUrl)).setup().get();
        host = login;
        view = login.findViewById(R.id.webView);
        assertEquals(login.getString(R.string.login), ((TextView) login.findViewById(R.id.login_header_title)).getText().toString());
        // On the login screen these links start their activities directly, so
        // getNextStartedActivity is read at once without polling.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request(base + "/members/join"));
        assertScreen(MemberActivity.class, base + "/members/join", shadowOf(login).getNextStartedActivity());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request("goapp://self?title=FAQ&url=/boards/list"));
        assertScreen(SupportWebActivity.class, base + "/boards/list", shadowOf(login).getNextStartedActivity());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request(base + "/members/login?redirect_url=/mypage/order"));
        // A login redirect does not open a screen: the login WebView loads the redirect target
        // itself and the screen stays open.
        assertEquals(base + "/mypage/order", shadowOf(view).getLastLoadedUrl());
        assertFalse(login.isFinishing());
        // closeATC finishes the login screen with RESULT_CANCELED.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request("goapp://closeATC"));
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
    }
}
