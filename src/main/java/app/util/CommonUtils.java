/*
 * Static helpers for price and number formatting, three query-string parsers, event-path detection
 * on URIs, density bucketing and small flag conversions. Each method stands alone. The parsers
 * differ in whether they expect a "?", whether they decode values and which empty pieces they
 * keep, so pick one by those rules. Most methods catch their own exceptions, log through AppLog
 * and return a fallback, but formatPriceWithDiscount and isHttpUrl let errors reach the caller.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CommonUtils {

    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss:SSS");
    /**
     * Matched as plain substrings, so "/event/answer" also matches any longer path that starts
     * with it.
     */
    private static String[] EVENT_PATHS = new String[] {
            "/event/vip_info",
            "/event/card_free",
            "/event/vip_add_discount",
            "/event/all_delivery",
            "/event/exchange",
            "/event/alert_info",
            "/event/imitation_reward",
            "/event/answer",
            "/event/price_reward",
            "/event/as_service",
            "/event/throwin_two_free",
            "/event/throwin_one_free",
            "/event/covid",
            "/event/ori_info",
            "/event/overseas_delivery",
            "/event/woori_card",
            "/boards/as_notice",
            "/event/samsung_pay"
    };

    /**
     * Exact, case-sensitive match: "y", "YES" and null all give false.
     */
    public static boolean isYes(String s) {
        return "Y".equals(s);
    }

    /**
     * Null, empty or unparseable input gives "0". For example, "1234567" becomes "1,234,567" with
     * the default locale's grouping separator, and "-1500" becomes "-1,500".
     */
    public static String formatPrice(String s) {

        // "0" is the result both for empty input and for any parse failure.
        String sPrice = "0";
        try {

            if(TextUtils.isEmpty(s)) { return sPrice; }

            // Decimals such as "12.5" and values beyond the long range throw here, and the result
            // stays "0".
            long amount = Long.parseLong(s);
            // The pattern groups digits by three and shows no fraction digits.
            DecimalFormat decimalFormat = new DecimalFormat("###,###");
            decimalFormat.format(amount);
            sPrice = decimalFormat.format(amount);

        } catch (Exception e) {
            // Failures are logged and reported but never rethrown.
            AppLog.warnAndReport(e.getMessage());
        }

        return sPrice;

    }

    /**
     * A zero amount gives "" rather than "0". Null, empty or non-numeric input is logged and also
     * gives "".
     */
    public static String formatPriceOrEmpty(String s) {

        // Zero and a failure both give "", so callers cannot tell them apart.
        String sPrice = "";
        try {

            // Null input throws NumberFormatException here, and it is caught below.
            long amount = Long.parseLong(s);

            if(amount != 0) {

                DecimalFormat decimalFormat = new DecimalFormat("###,###");
                decimalFormat.format(amount);
                sPrice = decimalFormat.format(amount);

            }

        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }

        return sPrice;

    }

    /**
     * Each limit is an inclusive upper bound: up to 160 dpi is mdpi, up to 240 hdpi, up to 320
     * xhdpi, up to 480 xxhdpi. A 420 dpi phone gets xxhdpi, but a tablet in that range gets
     * xxxhdpi.
     */
    public static String getDensityBucket(Context context) {

        String density = "";
        int dpi = context.getResources().getDisplayMetrics().densityDpi;

        if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            density =  "mdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
            density =  "hdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
            density =  "xhdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_XXHIGH) {

            if(DeviceUtils.isTablet(context)) {
                density = "xxxhdpi";
            } else {
                density = "xxhdpi";
            }

        } else {
            // Anything above 480 dpi is xxxhdpi, whether the device is a tablet or not.
            density = "xxxhdpi";
        }

        return density;

    }

    /**
     * Null or empty input gives "". A decoding failure, such as an unknown encoding or a malformed
     * % sequence, gives null, so callers must handle both.
     */
    public static String urlDecode(String value, String encoding) {

        try {

            if(!TextUtils.isEmpty(value)) {
                // "+" and "%20" both decode to a space, so "a+b%21" with UTF-8 gives "a b!".
                return URLDecoder.decode(value, encoding);
            }

            return "";

        } catch (Exception ex) {
            // The failure is only printed, not reported through AppLog, and the method then
            // returns null.
            ex.printStackTrace();
        }
        return null;

    }

    /**
     * Only text after the first "?" is read, and only when "?" is not the first character. Values
     * stay percent-encoded, pieces with "=" at index 0 are skipped, and a later duplicate key
     * overwrites an earlier one.
     */
    public static Map<String, String> parseQuery(String url) {

        Map<String, String> map = new HashMap<>();

        if(!TextUtils.isEmpty(url)) {

            // For example, "page?a=1&b=2" gives {a=1, b=2}.
            int iQueryPos = url.indexOf("?");

            if(iQueryPos > 0) {

                String query = url.substring(iQueryPos + 1);
                // Empty pieces from "&&" contain no "=" and are dropped.
                String[] values = query.split("&");

                for(String val: values) {

                    if(val.indexOf("=") > 0) {
                        // The limit of 2 keeps later "=" signs in the value and keeps an empty
                        // value, so "a=" maps a to "".
                        String[] value = val.split("=", 2);
                        // A "#fragment" is not cut off, so "x?a=1#f" maps a to "1#f".
                        map.put(value[0], value[1]);
                    }

                }

            }

        }

        return map;

    }

    /**
     * The query is checked before the path. Uri.getQuery returns the decoded query, so an encoded
     * value such as "url=%2Fevent%2Fcovid" still matches.
     */
    public static boolean hasEventPath(Uri uri) {

        boolean hasEventPath = false;

        // A URI with no query gives null here, which counts as empty, so only the path is checked.
        if(!TextUtils.isEmpty(uri.getQuery())) {

            for(String p: EVENT_PATHS) {

                if(uri.getQuery().contains(p)) {
                    hasEventPath = true;
                    break;
                }

            }

        }

        if(!hasEventPath) {

            for(String p : EVENT_PATHS) {

                // contains, not startsWith, so "/m/event/covid/list" matches as well.
                if(uri.getPath().contains(p)) {
                    hasEventPath = true;
                    break;
                }

            }

        }

        return hasEventPath;

    }

    /**
     * True when the string starts with "http" or "https". Null input throws.
     */
    public static boolean isHttpUrl(String url) {

        if(url.startsWith("https") || url.startsWith("http")) { return true; }
        return false;

    }

    /**
     * Removes a leading "(광고)" marker, then leading spaces. Because of the ^ anchor, nothing is
     * removed unless the string starts with the marker.
     */
    public static String stripPrefix(String str) {

        // Null and empty input give "", never null.
        if(TextUtils.isEmpty(str)) { return ""; }

        String result = str;

        try {

            Pattern pattern = Pattern.compile("^(\\(광고\\))(.*)");
            Matcher matcher = pattern.matcher(str);

            // With the ^ anchor and no MULTILINE flag, find succeeds at most once.
            while (matcher.find()) {
                // replace drops every occurrence of the marker within the match, not only the
                // leading one.
                result = matcher.group().replace(matcher.group(1), "");
            }

            // For example, the marker followed by "  Sale" leaves "  Sale", and the loop below
            // then cuts it to "Sale".
            if(result.startsWith(" ")) {

                int iCursorPos = 1;
                char[] string = result.toCharArray();

                // The scan starts at 1 because index 0 is known to be a space.
                for(int i = 1; i < string.length; i++) {

                    if(!(string[i] == ' ')) {
                        iCursorPos = i;
                        break;
                    }

                }

                result = result.substring(iCursorPos);

            }

            result = result.replaceAll("^", "");

            return result;

        } catch(Exception ex) {
            // On an exception, whatever result held at that point is returned.
            return result;
        }

    }

    /**
     * Expects a bare query string with no "?" cut, so "?a=1" yields the key "?a". Each piece
     * splits at the first "=", so "a=b=c" gives "b=c". Keys are not decoded. Values are UTF-8
     * decoded, with "+" becoming a space, and a value that fails to decode is kept raw. A piece
     * without "=" maps to "".
     */
    public static Map<String, String> parseQueryDecoded(String url) {

        Map<String, String> map = new HashMap<>();

        if(!TextUtils.isEmpty(url)) {

            try {

                // split drops trailing empty pieces, so "a=1&" gives one entry.
                String[] params = url.split("&");

                for(String param : params) {

                    int iPos = param.indexOf("=");

                    // Unlike parseQuery, an "=" at index 0 is kept, so "=x" maps the empty key to
                    // "x".
                    if(iPos >= 0) {

                        String name = param.substring(0, iPos);
                        String value = param.substring(iPos + 1);

                        try {
                            // For example, "a%20b+c" decodes to "a b c".
                            value = URLDecoder.decode(value, "UTF-8");
                        } catch(Exception ex) {
                            // On failure the value stays raw, and only a warning is logged.
                            AppLog.warn(ex.getMessage());
                        }

                        map.put(name, value);

                    } else {
                        // A bare piece such as "flag" maps to "".
                        map.put(param, "");
                    }

                }

            } catch(Exception ex) {
                AppLog.warnAndReport(ex.getMessage());
            }

        }

        return map;

    }

    /**
     * Null, empty, non-numeric and out-of-range input such as "2147483648" all give 0.
     */
    public static int parseIntSafe(String str) {

        // 0 is both the fallback and the result for "0", so callers cannot tell them apart.
        int i = 0;

        try {

            if(!TextUtils.isEmpty(str)) {
                // A leading "+" is accepted, but surrounding spaces are not, so " 5" gives 0.
                i = Integer.parseInt(str);
            }

        } catch(Exception ex) { }

        return i;

    }

    /**
     * Strings and Integers become name=value without URL encoding. A nested object becomes
     * name={k=v&k2=v2} by recursion. Any other type, including Long, Double, Boolean and arrays,
     * gives just "name=".
     */
    private static String jsonToQueryPart(JSONObject obj, String name) {

        String query = "";
        // opt returns null for a missing key, which falls through to the last branch and gives
        // "name=".
        Object value = obj.opt(name);

        if(value instanceof String) {

            // The value is not URL-encoded, so an "&" or "=" inside it changes how the output
            // splits.
            query = String.format("%s=%s", name, String.valueOf(value));

        } else if(value instanceof Integer) {

            query = String.format("%s=%d", name, value);

        } else if(value instanceof JSONObject) {

            JSONObject sub = JSONObject.class.cast(value);

            // Nested keys are joined by "&" inside braces: {"f":{"x":"1","y":2}} gives
            // "f={x=1&y=2}".
            Iterator<String> iter = sub.keys();
            StringBuilder multiArg = new StringBuilder();

            while(iter.hasNext()) {

                multiArg.append(jsonToQueryPart(sub, String.valueOf(iter.next())));
                multiArg.append("&");

            }

            // An empty nested object leaves length 0, so this substring throws. Inside jsonToQuery
            // that makes the whole result "".
            multiArg = new StringBuilder(multiArg.substring(0, multiArg.length() - 1));

            query = name + "={" + multiArg + "}";

        } else {
            query = String.format("%s=", name);
        }

        return query;

    }

    /**
     * Key order follows the JSONObject iterator, so {"a":"x","b":2} gives "a=x&b=2". For an empty
     * object the trailing "&" trim throws, which is reported and returns "".
     */
    public static String jsonToQuery(JSONObject obj) {

        try {

            Iterator<String> iter = obj.keys();
            StringBuilder builder = new StringBuilder();

            while(iter.hasNext()) {
                builder.append(jsonToQueryPart(obj, String.valueOf(iter.next())));
                builder.append("&");
            }

            // Cuts the final "&": "a=x&b=2&" becomes "a=x&b=2".
            return builder.substring(0, builder.length() - 1);

        } catch(Exception ex) {
            // Any failure is reported, not rethrown, and the method then returns "".
            AppLog.reportError(ex);
        }

        return "";

    }

    /**
     * For a repeated key, getQueryParameter returns only the first value, decoded.
     */
    public static Map<String, String> uriToMap(Uri uri) {

        Map<String, String> params = new HashMap<>();
        Iterator<String> iter = uri.getQueryParameterNames().iterator();

        while(iter.hasNext()) {

            String key = iter.next();
            String value;

            try {
                value = uri.getQueryParameter(key);
            } catch (Exception ex) {
                // A key whose value cannot be read is stored as "", so every key name still
                // appears in the map.
                value = "";
                AppLog.warn(ex.getMessage());
            }

            params.put(key, value);

        }

        return params;

    }

    /**
     * Rounds to a whole number with grouping, so "1234.56" becomes "1,235". Input that does not
     * parse is returned unchanged, null included.
     */
    public static String formatDecimal(String value) {

        String price = value;

        try {

            // Scientific notation parses, so "1e3" gives "1,000". Null throws here and is returned
            // unchanged.
            double amount = Double.parseDouble(value);
            DecimalFormat format = new DecimalFormat("###,###");

            // DecimalFormat rounds half-even by default, so "2.5" gives "2" and "3.5" gives "4".
            price = format.format(amount);

        } catch (Exception ex){}

        return price;

    }

    /**
     * The value is divided by the rate: value "10000", rate "4" and symbol "$" give "$2500.00".
     * Parse failures reach the caller, and a rate of "0" gives "Infinity". Without a rate, the
     * amount goes through formatDecimal and has no decimals.
     */
    public static String formatPriceWithDiscount(String value, String rate, String currencySymbol, String currency) {

        if(!TextUtils.isEmpty(rate)) {

            float fRate = Float.parseFloat(rate);
            double dPrice = Double.parseDouble(value);
            // The division is done in float.
            float fDiscountedPrice = (float)dPrice / fRate;

            // "%.2f" follows the default locale, so the decimal separator may be a comma. The
            // currency follows with no space: "$" and "USD" give "$2500.00USD".
            return String.format("%s%s%s", currencySymbol, String.format("%.2f", fDiscountedPrice), currency);

        }

        // Without a rate, value "12345" with symbol "$" and currency "USD" gives "$12,345USD".
        return String.format("%s%s%s", currencySymbol, formatDecimal(value), currency);

    }

    /**
     * Returns "" when the URL is empty or the key is absent.
     */
    public static String getQueryValue(String url, String key) {

        String value = "";

        if(!TextUtils.isEmpty(url)) {

            try {

                // getQueryParameterNames throws UnsupportedOperationException for an opaque URI
                // such as "mailto:a?b=1". That is caught, so the result is "".
                Uri uri = Uri.parse(url);

                // Checking for the name first makes an absent key give "" instead of
                // getQueryParameter's null.
                if(uri.getQueryParameterNames().contains(key)) {
                    value = uri.getQueryParameter(key);
                }

            } catch(Exception ex) {
                AppLog.warn(ex.getMessage());
            }

        }

        return value;

    }

    /**
     * toYn(true) gives "Y", the only value isYes accepts.
     */
    public static String toYn(boolean b) {
        return b ? "Y" : "N";
    }

    public static boolean isOne(int i) {
        return 1 == i;
    }

    /**
     * The literal string "null" counts as empty; String.valueOf turns a null reference into it.
     */
    public static boolean isNullOrEmpty(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

}
