/*
 * Checks the static helpers of CommonUtils and DeviceUtils under Robolectric: price and number
 * formatting with their fallbacks, Y/N flags, query-string parsing and building, site-link tests,
 * the device id, and the currency and delivery country. Most tests call the helpers directly with
 * literal inputs. Only the device and currency tests touch shared state, through the application's
 * secure settings, its resource qualifiers and preferences written by PrefsUtils. The currency
 * test therefore reads the defaults before it changes the locale or saves a choice.
 */
package app.util;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.provider.Settings;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    /**
     * The Robolectric application, whose content resolver and preferences the device tests write
     * to. Robolectric rebuilds it for each test, so values set in one test do not reach another.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pricesAreGroupedAndBadInputGivesTheFallback() {
        // Grouping puts a comma every three digits from the right and keeps a leading minus sign.
        // Null, or any input with a non-digit such as "12a", falls back to "0".
        assertEquals("1,234,567", CommonUtils.formatPrice("1234567"));
        assertEquals("-1,500", CommonUtils.formatPrice("-1500"));
        assertEquals("0", CommonUtils.formatPrice(null));
        assertEquals("0", CommonUtils.formatPrice("12a"));
        // The OrEmpty variant turns zero into an empty string instead of "0", so a zero price can
        // be left blank.
        assertEquals("39,000", CommonUtils.formatPriceOrEmpty("39000"));
        assertEquals("", CommonUtils.formatPriceOrEmpty("0"));
        // formatDecimal rounds to a whole number before grouping, so 1234.56 becomes 1,235. Input
        // that is not a number comes back unchanged rather than as a fallback.
        assertEquals("1,235", CommonUtils.formatDecimal("1234.56"));
        assertEquals("abc", CommonUtils.formatDecimal("abc"));
        // With a discount of "4", 10000 is expected to give 2500.00, with two decimals, no
        // grouping and the prefix in front. With an empty discount the plain grouped price only
        // gets the suffix, so 39000 shows as 39,000 followed by the suffix.
        assertEquals("$2500.00", CommonUtils.formatPriceWithDiscount("10000", "4", "$", ""));
        assertEquals("39,000원", CommonUtils.formatPriceWithDiscount("39000", "", "", "원"));
    }

    @Test
    public void flagsNumbersAndTitles() {
        // isYes matches only the upper-case Y, and null counts as no.
        assertTrue(CommonUtils.isYes("Y"));
        assertFalse(CommonUtils.isYes("y"));
        assertFalse(CommonUtils.isYes(null));
        assertEquals("N", CommonUtils.toYn(false));
        // 2147483648 is one past Integer.MAX_VALUE, so it cannot be parsed as an int and gives the
        // same 0 as null.
        assertEquals(42, CommonUtils.parseIntSafe("42"));
        assertEquals(0, CommonUtils.parseIntSafe("2147483648"));
        assertEquals(0, CommonUtils.parseIntSafe(null));
        // The literal text "null" counts as empty, while "0" is a real value.
        assertTrue(CommonUtils.isNullOrEmpty("null"));
        assertFalse(CommonUtils.isNullOrEmpty("0"));
        // stripPrefix removes the bracketed prefix only at the start, together with the spaces
        // after it. The same text at the end is left in place.
        assertEquals("Summer sale", CommonUtils.stripPrefix("(광고)  Summer sale"));
        assertEquals("Summer (광고)", CommonUtils.stripPrefix("Summer (광고)"));
    }

    @Test
    public void queriesAreReadIntoMapsAndBuiltFromJson() throws Exception {
        // parseQuery splits the part after the question mark on & and =, and keeps raw values, so
        // a key with nothing after = maps to an empty string.
        Map<String, String> list = CommonUtils.parseQuery("https://m.shop.example/products/list?cate=01&sort=&gnb_type=new");
        assertEquals("01", list.get("cate"));
        assertEquals("", list.get("sort"));
        assertEquals("new", list.get("gnb_type"));
        // A string that is only a query, with nothing before the question mark, is expected to
        // give an empty map.
        assertTrue(CommonUtils.parseQuery("?cate=01").isEmpty());

        // The decoded variant turns + into a space and %2F into a slash, and a bare key without =
        // maps to an empty string.
        Map<String, String> push = CommonUtils.parseQueryDecoded("title=New+in&url=%2Fevent%2Flist&flag");
        assertEquals("New in", push.get("title"));
        assertEquals("/event/list", push.get("url"));
        assertEquals("", push.get("flag"));

        // uriToMap decodes %20 through Uri, and getQueryValue gives an empty string, not null, for
        // a key that is missing.
        Uri link = Uri.parse("goapp://product?no=1001&title=A%20B");
        assertEquals("A B", CommonUtils.uriToMap(link).get("title"));
        assertEquals("1001", CommonUtils.getQueryValue(link.toString(), "no"));
        assertEquals("", CommonUtils.getQueryValue(link.toString(), "cate"));

        // Numbers are written without quotes and pairs follow the JSON key order. A nested object
        // is written in braces with its own pairs joined by &, and an empty object gives an empty
        // string.
        assertEquals("prd_num=1001&limit=30", CommonUtils.jsonToQuery(new JSONObject("{\"prd_num\":\"1001\",\"limit\":30}")));
        assertEquals("fi={color=Red&page=2}", CommonUtils.jsonToQuery(new JSONObject("{\"fi\":{\"color\":\"Red\",\"page\":2}}")));
        assertEquals("", CommonUtils.jsonToQuery(new JSONObject()));
    }

    @Test
    public void siteLinksAreToldFromFullUrlsAndEventPages() {
        assertTrue(CommonUtils.isHttpUrl("https://m.shop.example/event/list"));
        assertTrue(CommonUtils.isHttpUrl("http://m.shop.example/"));
        assertFalse(CommonUtils.isHttpUrl("/mypage/menu"));
        assertFalse(CommonUtils.isHttpUrl("/members/login?redirect_url=https://m.shop.example/mypage/menu"));

        // An event page is recognised from the URL's own path, or from a url parameter that
        // decodes to an /event path. A products path is not one.
        assertTrue(CommonUtils.hasEventPath(Uri.parse("https://m.shop.example/event/covid?no=1")));
        assertTrue(CommonUtils.hasEventPath(Uri.parse("goapp://open?url=%2Fevent%2Fwoori_card")));
        assertFalse(CommonUtils.hasEventPath(Uri.parse("https://m.shop.example/products/list?cate=01")));
    }

    @Test
    public void deviceIdComesFromTheAndroidIdAndStaysTheSame() {
        // ANDROID_ID is set through Robolectric's secure settings, and the id is expected to be
        // the name-based UUID of its UTF-8 bytes.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5d2f9a1c3b7e4a60");
        String id = DeviceUtils.getDeviceUuid(app);
        assertEquals(UUID.nameUUIDFromBytes("5d2f9a1c3b7e4a60".getBytes(UTF_8)).toString(), id);

        // After ANDROID_ID changes, the id computed first is still returned, so the device id is
        // not rebuilt from the new value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0000000000000001");
        assertEquals(id, DeviceUtils.getDeviceUuid(app));
    }

    @Test
    public void currencyAndDeliveryFollowTheSavedChoiceElseTheLocale() {
        // Robolectric's default locale gives usd, while the delivery country defaults to kr either
        // way. Switching the qualifiers to Korean in Korea turns the currency to krw.
        assertEquals("usd", DeviceUtils.getCurrency(app));
        assertEquals("kr", DeviceUtils.getDeliveryCountry(app));
        RuntimeEnvironment.setQualifiers("ko-rKR");
        assertEquals("krw", DeviceUtils.getCurrency(app));

        // Saved choices win over the locale, and a delivery country saved in upper case comes back
        // in lower case.
        PrefsUtils.putStringPref(app, "sChoiceGlobalCurrency", "usd");
        PrefsUtils.putStringPref(app, "sChoiceGlobalDelivery", "US");
        assertEquals("usd", DeviceUtils.getCurrency(app));
        assertEquals("us", DeviceUtils.getDeliveryCountry(app));
    }
}
