/*
 * Routes WebView navigations to in-app actions. handleUrl checks a requested URL's scheme, host
 * and path, often against the page currently shown. It then does one of three things: it packs a
 * Bundle keyed "bType" plus optional title, URL and path keys and hands it to the
 * NavigationListener, it starts an external activity, or it returns a fallback so the WebView
 * loads the page itself. Both shouldOverrideUrlLoading overloads feed handleUrl, while page start,
 * finish and main-frame errors go straight to the listener. Three query parsers differ in decoding
 * and in how they treat malformed pairs.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class UrlRouterClient extends WebViewClient {
	/**
	 * Must be an Activity: handleUrl casts it and returns false for every URL when the cast fails.
	 * It also supplies string resources, the package manager and startActivity.
	 */
	private Context context;
	/**
	 * Receives every bundle built by handleUrl, plus the page lifecycle and error callbacks.
	 */
	private NavigationListener listener;

	/**
	 * Callbacks to the host screen. deliverBundle gets one bundle per routed navigation. The page
	 * callbacks get the WebView's current URL first and the loading URL second.
	 */
	public interface NavigationListener {
		public void deliverBundle(Bundle bundle);
		public void handlePageFinished(String current, String url);
		public void handlePageStarted(String current, String url);
		public void handleError(int errorCode, String errorString);
	}

	public UrlRouterClient(@NonNull Context context, @NonNull NavigationListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Copies known query keys into bundle keys. Absent keys leave the bundle untouched, so values
	 * a caller puts first survive unless a matching key overwrites them.
	 */
	private void fillBundle(Bundle bundle, Map<String, String> map) {
		if(map.containsKey("title")) {
			String title = map.get("title");
			if (!TextUtils.isEmpty(title)) {
				// Values from parseRawQuery are not decoded, so a raw title such as "A+B" becomes
				// "A B" here.
				title = title.replace("+", " ");
			}
			bundle.putString("bTitle", title);
		}
		if(map.containsKey("url")) {
			String requestUrl = map.get("url");
			// A value CommonUtils.isHttpUrl rejects is treated as a site path. For example, url=/a
			// gives bUrlPath "/a" and bRequestUrl UrlConfig.baseUrl + "/a". An http URL sets only
			// bRequestUrl.
			if(!CommonUtils.isHttpUrl(requestUrl)) {
				bundle.putString("bUrlPath", requestUrl);
				requestUrl = UrlConfig.baseUrl + requestUrl;
			}
			bundle.putString("bRequestUrl", requestUrl);
		}
		if(map.containsKey("item_type")) {
			bundle.putString("bItemType", map.get("item_type"));
		}
		if(map.containsKey("section")) {
			bundle.putString("bSection", map.get("section"));
		}
		if(map.containsKey("return_url")) {
			String returnUrl = map.get("return_url");
			// Resolved like url, but no path key is stored for it.
			bundle.putString("bUrlLink", CommonUtils.isHttpUrl(returnUrl) ? returnUrl : UrlConfig.baseUrl + returnUrl);
		}
	}

	/**
	 * Splits on '&' and keeps only parts containing '='. The key is the text before the first '='
	 * and the value is the rest, URL-decoded as UTF-8; if decoding fails, the raw value is kept.
	 * For example, "title=A+B&x&url=%2Fp" gives {title:"A B", url:"/p"}, and "x" is dropped. With
	 * duplicate keys the last one wins, and a null or empty input gives an empty map.
	 */
	private Map<String, String> parseQuery(String url) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			if(!TextUtils.isEmpty(url)) {
				String [] parts = url.split("&");
				for(String part : parts) {
					if(!TextUtils.isEmpty(part) &&  part.indexOf("=") >= 0) {
						String k = part.substring(0, part.indexOf("="));
						String v = part.substring(part.indexOf("=")+1);
						try {
							map.put(k, TextUtils.isEmpty(v) ? "" : URLDecoder.decode(v, "UTF-8"));
						} catch(Exception e1) {
							map.put(k, TextUtils.isEmpty(v) ? "" : v);
						}
					}
				}
			}
		} catch(Exception e) {
			// Any unexpected failure is reported and the pairs collected so far are still
			// returned.
			AppLog.warnAndReport(e.getMessage() + ", " + url);
		}
		return map;
	}

	/**
	 * Unlike parseQuery, a part without '=' is stored with an empty value, and a null input throws
	 * inside the try. A decode failure stops the whole loop, so only the entries before it are
	 * returned. Each resulting pair is written to the debug log.
	 */
	private Map<String, String> parseQueryLogged(String url) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			String [] parts = url.split("&");
			for(String part : parts) {
				if(part.indexOf("=") >= 0) {
					String k = part.substring(0, part.indexOf("="));
					String v = part.substring(part.indexOf("=")+1);
					map.put(k, URLDecoder.decode(v, "UTF-8"));
				} else {
					map.put(part, "");
				}
			}
			for(String key : map.keySet()) {
				AppLog.debug(key + ": " + map.get(key));
			}
		} catch(Exception e) {
			AppLog.warnAndReport(e.getMessage() + ", " + url);
		}
		return map;
	}

	// Splits on '?' and '&' without URL-decoding the values
	private Map<String, String> parseRawQuery(String rawUrl) {
		// The value runs from the first '=' to the end, so in "url=/p?x=1" splitting on '?' first
		// gives url "/p" and x "1". A part with no '=' makes substring throw, which ends parsing
		// with the entries so far. A null query, as in a URL with no '?', yields an empty map
		// after a reported warning.
		Map<String, String> map = new HashMap<String, String>();
		try {
			String[] strs = rawUrl.split("\\?");
			for (String str : strs) {
				String[] parts = str.split("&");
				for (String part : parts) {
					String k = part.substring(0, part.indexOf("="));
					String v = part.substring(part.indexOf("=") + 1);
					map.put(k, v);
				}
			}
		} catch (Exception e) {
			AppLog.warnAndReport(e.getMessage() + ", " + rawUrl);
		}
		return map;
	}

	// Maps a URL to an in-app action; returns true when the load is handled here
	public boolean handleUrl(String url, String current, boolean fallback) {
		// Both the target and the current page must be present; otherwise the method returns
		// false, not the fallback, so the WebView loads the URL itself.
		if(TextUtils.isEmpty(url) || TextUtils.isEmpty(current)) {
			AppLog.warnAndReport("url is not found");
			return false;
		}
		Uri uri;
		try {
			uri = Uri.parse(url).buildUpon().build();
		} catch(Exception e) {
			return false;
		}
		try {
			// A non-Activity context or a finishing Activity also returns false, so no bundle is
			// delivered to a closing screen.
			if(((Activity) context).isFinishing()) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}

		// The parsed string form is the one used below for substring, contains and equality tests.
		String requestedUrl = uri.toString();
		AppLog.debugVarargs(uri.toString(), uri.getPath(), uri.getQuery());

		// Any exception inside the routing is reported and the method ends by returning the
		// caller's fallback.
		try {
			Uri currentUri = Uri.parse(current);
			Bundle bundle = new Bundle();
			// Every goapp host ends in deliverBundle and returns true; an unrecognised host
			// delivers a bundle with no "bType".
			if("goapp".equals(uri.getScheme())) {
				if ("closeATC".equals(uri.getHost())) {
					bundle.putString("bType", "sTypeClose");
				} else if ("back".equals(uri.getHost())) {
					bundle.putString("bType", "sTypeGoBack");
				} else if("self".equals(uri.getHost())) {
					String search = requestedUrl.substring(requestedUrl.indexOf("?") + 1);
					bundle.putString("bType", "sTypeSelf");
					fillBundle(bundle, parseQuery(search));
				} else if("productList".equals(uri.getHost())) {
					bundle.putString("bType", "sTypeTop");
					// fillBundle runs before the fixed bUrlPath, so "productList" wins over a
					// relative url's path.
					fillBundle(bundle, parseRawQuery(uri.getQuery()));
					bundle.putString("bUrlPath", "productList");
				} else if("login".equals(uri.getHost())) {
					bundle.putString("bType", "sTypeTop");
					// Here the fixed path comes first, so a relative url in the query replaces
					// bUrlPath with that url.
					bundle.putString("bUrlPath", "/members/login");
					fillBundle(bundle, parseRawQuery(uri.getQuery()));
				} else if("logout".equals(uri.getHost())) {
					bundle.putString("bType", "sTypeTop");
					bundle.putString("bUrlPath", "/members/ajax/logout");
					fillBundle(bundle, parseRawQuery(uri.getQuery()));
				} else if("basket".equals(uri.getHost())) {
					bundle.putString("bType", "sTypeTop");
					bundle.putString("bUrlPath", "/baskets/basket_view");
					fillBundle(bundle, parseRawQuery(uri.getQuery()));
				} else if("wishList".equals(uri.getHost())) {
					bundle.putString("bType", "sTypeTop");
					bundle.putString("bUrlPath", "/etc/interest_prd");
					bundle.putString("bTitle", context.getString(R.string.navWishTitle));
					bundle.putString("bRequestUrl", UrlConfig.baseUrl + "/etc/interest_prd?prog_mode=wish");
				} else if("recent".equals(uri.getHost())) {
					bundle.putString("bType", "sTypeTop");
					bundle.putString("bUrlPath", "/etc/interest_prd");
					bundle.putString("bTitle", context.getString(R.string.navRecentTitle));
					bundle.putString("bRequestUrl", UrlConfig.baseUrl + "/etc/interest_prd?prog_mode=recent");
				} else if("pushList".equals(uri.getHost())) {
					bundle.putString("bType", "sTypeTop");
					bundle.putString("bUrlPath", "/mypage/alert_list");
					fillBundle(bundle, parseRawQuery(uri.getQuery()));
				} else if("order".equals(uri.getHost())) {
					bundle.putString("bType", "sTypeTop");
					bundle.putString("bUrlPath", "/mypage/order");
					fillBundle(bundle, CommonUtils.uriToMap(uri));
				} else if("requestList".equals(uri.getHost())) {
					bundle.putString("bType", "sTypeTop");
					bundle.putString("bUrlPath", "/mypage/afterbuy_list");
					fillBundle(bundle, CommonUtils.uriToMap(uri));
				} else if("shopqna".equals(uri.getHost())) {
					bundle.putString("bType", "sTypeTop");
					bundle.putString("bUrlPath", "/boards");
					fillBundle(bundle, CommonUtils.uriToMap(uri));
					// Put after fillBundle, so the resource title overrides any title in the
					// query.
					bundle.putString("bTitle", context.getString(R.string.memberQnATitle));
				} else if("warehouse_prd".equals(uri.getHost())) {
					bundle.putString("bType", "sTypeTop");
					bundle.putString("bUrlPath", "/etc/warehouse_prd");
					fillBundle(bundle, CommonUtils.uriToMap(uri));
				} else if("appConfig".equals(uri.getHost())) {
					bundle.putString("bType", "sTypeTop");
					fillBundle(bundle, CommonUtils.uriToMap(uri));
					bundle.putString("bUrlPath", uri.getHost());
				} else if("mypage".equals(uri.getHost())) {
					bundle.putString("bType", "sTypeBlank");
					bundle.putString("bUrlPath", uri.getHost());
					fillBundle(bundle, CommonUtils.uriToMap(uri));
				} else if("cert_success".equals(uri.getHost())) {
					bundle.putString("bType", "sTypeClose");
					bundle.putString("bUrlPath", uri.getHost());
				} else if("event".equals(uri.getHost()) || "webview".equals(uri.getHost())) {
					// Checks run in order and the first match wins. The query is read decoded for
					// the substring tests, while the encoded query is handed to parseQuery so that
					// values are decoded exactly once. A missing query makes contains throw, which
					// ends in the fallback.
					if (CommonUtils.hasEventPath(uri)) {
						bundle.putString("bType", "sTypeSelf");
						fillBundle(bundle, parseQuery(uri.getEncodedQuery()));
					} else if (uri.getQuery().contains("/event/all_brand")) {
						bundle.putString("bType", "sTypeTop");
						bundle.putString("bUrlPath", "/event/all_brand");
						fillBundle(bundle, parseQuery(uri.getEncodedQuery()));
					} else if (uri.getQuery().contains("/mypage/order")) {
						bundle.putString("bType", "sTypeTop");
						bundle.putString("bUrlPath", "/mypage/order");
						fillBundle(bundle, parseQuery(uri.getEncodedQuery()));
					} else if (uri.getQuery().contains("/boards/as_notice")) {
						bundle.putString("bType", "sTypeTop");
						bundle.putString("bUrlPath", "/boards/as_notice");
						fillBundle(bundle, parseQuery(uri.getEncodedQuery()));
					} else if (uri.getQuery().contains("/mypage/app_tracking_check")) {
						bundle.putString("bType", "sTypeSelf");
						bundle.putString("bUrlPath", "/mypage/app_tracking_check");
						fillBundle(bundle, parseQuery(uri.getEncodedQuery()));
					} else if (uri.getQuery().contains("www.fedex.com")) {
						bundle.putString("bType", "sTypeSelf");
						fillBundle(bundle, parseQuery(uri.getEncodedQuery()));
					} else {
						bundle.putString("bType", "sTypeBlank");
						fillBundle(bundle, parseQuery(uri.getEncodedQuery()));
					}
				} else if("chrome".equals(uri.getHost())) {
					bundle.putString("bType", "sTypeThirdParty");
					fillBundle(bundle, parseQuery(uri.getEncodedQuery()));
				} else if("modal".equals(uri.getHost())) {
					bundle.putString("bType", "sTypeModal");
					fillBundle(bundle, parseQuery(uri.getEncodedQuery()));
				}
				// The single delivery point for all goapp hosts.
				listener.deliverBundle(bundle);
				return true;
			} else if("valrera".equals(uri.getScheme())) {
				if("new".equals(uri.getHost())) {
					bundle.putString("bType", "sTypeNewV2");
					fillBundle(bundle, parseQueryLogged(uri.getEncodedQuery()));
					listener.deliverBundle(bundle);
					return true;
				} else if("self".equals(uri.getHost())) {
					parseQueryLogged(uri.getEncodedQuery());
					bundle.putString("bType", "sTypeSelfV2");
					fillBundle(bundle, parseQueryLogged(uri.getEncodedQuery()));
					listener.deliverBundle(bundle);
					return true;
				} else if("outside".equals(uri.getHost())) {
					parseQueryLogged(uri.getEncodedQuery());
					bundle.putString("bType", "sTypeBrowserV2");
					fillBundle(bundle, parseQueryLogged(uri.getEncodedQuery()));
					listener.deliverBundle(bundle);
					return true;
				} else {
					return fallback;
				}
			} else if ("intent".equals(uri.getScheme()) || "ispmobile".equals(uri.getScheme()) || "kakaolink".equals(uri.getScheme()) || "storylink".equals(uri.getScheme()) || "kakaotalk".equals(uri.getScheme())) {
				Intent intent;
				boolean requireInstall;
				try {
					intent = Intent.parseUri(requestedUrl, Intent.URI_INTENT_SCHEME);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					intent.setSelector(null);
					// A package with a launcher entry is started directly; otherwise the code
					// assumes an install is needed. A parse or start failure is reported and the
					// load is still consumed.
					if (context.getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null) {
						context.startActivity(intent);
						return true;
					}
					requireInstall = true;
				} catch (Exception e) {
					AppLog.warnAndReport(e.getMessage());
					return true;
				}
				try {
					// Refines the guess: an installed but disabled package keeps requireInstall
					// true, and an enabled one sets it false. A failed lookup, as for a package
					// that is not installed, leaves it true.
					requireInstall = !context.getPackageManager().getPackageInfo(intent.getPackage(), PackageManager.GET_META_DATA).applicationInfo.enabled;
				} catch (Exception e) {
				}

				// Open the store page when the target app is missing or disabled
				try {
					if (requireInstall) {
						Intent store = new Intent(Intent.ACTION_VIEW);
						store.setData(Uri.parse("market://details?id=" + intent.getPackage()));
						context.startActivity(store);
						return true;
					} else {
						// Installed and enabled but without a launcher entry: the intent's data
						// URI is opened with a plain view action.
						Intent appCall = new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getDataString()));
						context.startActivity(appCall);
						return true;
					}
				} catch (Exception e) {
					AppLog.warnAndReport(e.getMessage());
					return true;
				}
			} else if(requestedUrl.contains("twitter.com") || requestedUrl.contains("facebook.com")) {
				bundle.putString("bType", "sTypeThirdParty");
				bundle.putString("bRequestUrl", uri.toString());
				listener.deliverBundle(bundle);
				return true;
			} else if("market".equals(uri.getScheme()) || "liivbank".equals(uri.getScheme())) {
				// A start failure here is caught by the outer handler, so the fallback is
				// returned.
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestedUrl));
				context.startActivity(marketIntent);
				return true;
			} else if("/stdwpay/su/error/default".equals(uri.getPath())) {
				bundle.putString("bType", "sTypeClose");
				bundle.putString("bRequestUrl", uri.toString());
				listener.deliverBundle(bundle);
				return true;
			} else if("tel".equals(uri.getScheme())) {
				bundle.putString("bType", "sTypeTel");
				bundle.putString("bRequestUrl", uri.toString());
				listener.deliverBundle(bundle);
				return true;
			} else if(requestedUrl.equals(String.format("%s/", UrlConfig.baseUrl))) {
				bundle.putString("bType", "sTypeClose");
				listener.deliverBundle(bundle);
				return true;
			} else if("/products/view".equals(uri.getPath())) {
				if(!"/boards/write".equals(currentUri.getPath())) {
					Map<String, String> map = CommonUtils.uriToMap(uri);
					bundle.putString("bType", "sTypeAPI");
					bundle.putString("no", map.get("no"));
					listener.deliverBundle(bundle);
				}
				return true;
			} else if("/members/login".equals(uri.getPath())) {
				// A relative redirect_url is prefixed with baseUrl. Without redirect_url, the
				// login URL itself is requested.
				Map<String, String> map = CommonUtils.uriToMap(uri);
				String redirectUrl = uri.toString();
				if(map.containsKey("redirect_url")) {
					redirectUrl = map.get("redirect_url");
					if(!CommonUtils.isHttpUrl(redirectUrl)) {
						redirectUrl = UrlConfig.baseUrl + redirectUrl;
					}
				}
				bundle.putString("bRequestUrl", redirectUrl);
				bundle.putString("bType", "sTypeTop");
				bundle.putString("bUrlPath", uri.getPath());
				listener.deliverBundle(bundle);
				return true;
			} else if("/products/list".equals(uri.getPath())) {
				// Parses everything after the first '?'. If the string has no '?', getQuery is
				// null and parseQuery returns an empty map, so no brand or keyword is set.
				Map<String, String> map = parseQuery(uri.toString().indexOf("?") < 0 ? uri.getQuery() : uri.toString().substring(uri.toString().indexOf("?")+1));
				bundle.putString("bType", "sTypeTop");
				bundle.putString("bUrlPath", uri.getPath());
				bundle.putString("bRequestUrl", uri.toString());
				if(map.containsKey("brand")) {
					bundle.putString("bBrand", map.get("brand"));
				}
				if(map.containsKey("search_keyword")) {
					bundle.putString("bSearchKeyword", map.get("search_keyword"));
				}
				listener.deliverBundle(bundle);
				return true;
			} else if("/products/zoom".equals(uri.getPath())) {
				bundle.putString("bType", "sTypeTop");
				bundle.putString("bUrlPath", uri.getPath());
				// "no" and "sProductGetKey" are put even when absent, which stores null values;
				// imageUrl is put only when present.
				Map<String, String> map = CommonUtils.uriToMap(uri);
				bundle.putString("no", map.get("no"));
				bundle.putString("sProductGetKey", map.get("sProductGetKey"));
				if(map.containsKey("imageUrl")) {
					bundle.putString("imageUrl", map.get("imageUrl"));
				}
				listener.deliverBundle(bundle);
				return true;
			} else if("/boards/download_file".equals(uri.getPath())) {
				bundle.putString("bType", "sTypeTop");
				bundle.putString("bUrlPath", uri.getPath());
				bundle.putString("bRequestUrl", requestedUrl);
				listener.deliverBundle(bundle);
				return true;
			} else if("/mypage/order_view".equals(uri.getPath())) {
				bundle.putString("bType", "sTypeTop");
				bundle.putString("bUrlPath", uri.getPath());
				bundle.putString("bRequestUrl", requestedUrl);
				bundle.putString("bTitle", context.getString(R.string.orderDetailTitle));
				listener.deliverBundle(bundle);
				return true;
			} else if("/mypage/order".equals(uri.getPath())) {
				// From these two pages the WebView loads the order page in place. From
				// deal_confirm a new top screen opens, and from any other page the host is asked
				// to go back.
				if ("/mypage/order".equals(currentUri.getPath()) || "/boards/view".equals(currentUri.getPath())) {
					return false;
				}
				if("/mypage/deal_confirm".equals(currentUri.getPath())) {
					bundle.putString("bType", "sTypeTop");
					bundle.putString("bRequestUrl", requestedUrl);
					bundle.putString("bUrlPath", "/mypage/order");
					bundle.putString("bTitle", context.getString(R.string.orderViewTitle));
					listener.deliverBundle(bundle);
				} else {
					bundle.putString("bType", "sTypeGoBack");
					bundle.putString("bUrlPath", uri.getPath());
					listener.deliverBundle(bundle);
				}
				return true;
			} else if("/members/join".equals(uri.getPath())) {
				bundle.putString("bType", "sTypeTop");
				bundle.putString("bUrlPath", uri.getPath());
				bundle.putString("bRequestUrl", requestedUrl);
				bundle.putString("bTitle", context.getString(R.string.memberJoinTitle));
				listener.deliverBundle(bundle);
				return true;
			} else if ("/members/find".equals(uri.getPath()) && "/members/login".equals(currentUri.getPath())) {
				bundle.putString("bType", "sTypeTop");
				bundle.putString("bUrlPath", uri.getPath());
				bundle.putString("bRequestUrl", requestedUrl);
				bundle.putString("bTitle", context.getString(R.string.memberFindTitle));
				listener.deliverBundle(bundle);
				return true;
			} else if ("/members/adult_check".equals(uri.getPath())) {
				bundle.putString("bType", "sTypeTop");
				bundle.putString("bUrlPath", uri.getPath());
				listener.deliverBundle(bundle);
				return true;
			} else if (String.format("%s/", "/boards").equals(uri.getPath())) {
				bundle.putString("bType", "sTypeTop");
				bundle.putString("bUrlPath", "/boards");
				bundle.putString("bTitle", context.getString(R.string.memberQnATitle));
				bundle.putString("bRequestUrl", requestedUrl);
				listener.deliverBundle(bundle);
				return true;
			} else if ("/etc/gnb_my_size".equals(uri.getPath())) {
				bundle.putString("bType", "sTypeAPI");
				bundle.putString("bUrlPath", uri.getPath());
				listener.deliverBundle(bundle);
			} else if("/mypage/info".equals(uri.getPath())) {
				bundle.putString("bType", "sTypeTop");
				bundle.putString("bUrlPath", uri.getPath());
				bundle.putString("bRequestUrl", requestedUrl);
				listener.deliverBundle(bundle);
				return true;
			} else if("/mypage/menu".equals(uri.getPath())) {
				// The menu closes the screen only after these payment or request pages; elsewhere
				// the caller's fallback decides. A null current path throws and also ends in the
				// fallback.
				if("/baskets/okmallpay_mypage_res".equals(currentUri.getPath())) {
					bundle.putString("bType", "sTypeClose");
					bundle.putString("bUrlPath", uri.getPath());
					listener.deliverBundle(bundle);
				} else if(currentUri.getPath().contains("/stdwpay/su")) {
					bundle.putString("bType", "sTypeClose");
					listener.deliverBundle(bundle);
				} else if (currentUri.getPath().equals("/mypage/afterbuy_request")) {
					bundle.putString("bType", "sTypeClose");
					bundle.putString("bUrlPath", uri.getPath());
					listener.deliverBundle(bundle);
				} else {
					return fallback;
				}
				return true;
			} else if("/members/check_auth".equals(uri.getPath())) {
				// Coming from the modify page, the auth page follows the caller's fallback instead
				// of opening a new screen.
				if("/members/modify".equals(currentUri.getPath())) {
					return fallback;
				} else {
					bundle.putString("bType", "sTypeTop");
					bundle.putString("bTitle", context.getString(R.string.verifyIdentityTitle));
					bundle.putString("bUrlPath", uri.getPath());
					bundle.putString("bRequestUrl", requestedUrl);
					listener.deliverBundle(bundle);
					return true;
				}
			} else if("/members/modify".equals(uri.getPath())) {
				// The host is told, yet false is returned, so the WebView still loads the page.
				bundle.putString("bType", "sTypeChange");
				bundle.putString("bTitle", context.getString(R.string.memberModifyTitle));
				listener.deliverBundle(bundle);
				return false;
			} else if("/event/pushpage".equals(uri.getPath())) {
				bundle.putString("bType", "sTypeTop");
				bundle.putString("bUrlPath", uri.getPath());
				bundle.putString("bRequestUrl", requestedUrl);
				// The title comes from the stored "sPushNoticeTitle" preference, passed through
				// CommonUtils.stripPrefix.
				bundle.putString("bTitle", CommonUtils.stripPrefix(PrefsUtils.getStringPref(context, "sPushNoticeTitle")));
				listener.deliverBundle(bundle);
				return true;
			} else if ("/stdwpay/su/error/default".equals(uri.getPath())) {
				bundle.putString("bType", "sTypeClose");
				listener.deliverBundle(bundle);
				return true;
			} else if ("/mypage/afterbuy_list".equals(uri.getPath()) && "/mypage/deal_confirm".equals(currentUri.getPath())) {
				bundle.putString("bType", "sTypeTop");
				bundle.putString("bUrlPath", uri.getPath());
				bundle.putString("bRequestUrl", requestedUrl);
				bundle.putString("bTitle", context.getString(R.string.myRepairTitle));
				listener.deliverBundle(bundle);
				return true;
			} else if ("/boards/write".equals(uri.getPath()) && ("/mypage/afterbuy_list".equals(currentUri.getPath()) || "/mypage/order_view".equals(currentUri.getPath()))) {
				bundle.putString("bType", "sTypeTop");
				bundle.putString("bUrlPath", uri.getPath());
				bundle.putString("bRequestUrl", requestedUrl);
				bundle.putString("bTitle", context.getString(R.string.memberQnATitle));
				listener.deliverBundle(bundle);
				return true;
			} else if(CommonUtils.isHttpUrl(requestedUrl) && !uri.getHost().equals(Uri.parse(UrlConfig.baseUrl).getHost()) && !uri.getHost().endsWith("." + Uri.parse(UrlConfig.baseUrl).getHost()) && "/boards/write".equals(currentUri.getPath())) {
				bundle.putString("bType", "sTypeThirdParty");
				bundle.putString("bRequestUrl", requestedUrl);
				listener.deliverBundle(bundle);
				return true;
			} else if("/boards/write".equals(uri.getPath()) && CommonUtils.hasEventPath(currentUri)) {
				bundle.putString("bType", "sTypeTop");
				bundle.putString("bUrlPath", uri.getPath());
				bundle.putString("bRequestUrl", requestedUrl);
				bundle.putString("bTitle", context.getString(R.string.memberQnATitle));
				listener.deliverBundle(bundle);
				return true;
			} else if("/mypage/afterbuy_view".equals(uri.getPath())) {
				// A query of exactly "req_id=", with an empty id, closes the screen; any other
				// query opens the view with a title.
				if ("req_id=".equals(uri.getQuery())) {
					bundle.putString("bType", "sTypeClose");
				} else {
					bundle.putString("bType", "sTypeTop");
					bundle.putString("bUrlPath", uri.getPath());
					bundle.putString("bRequestUrl", requestedUrl);
					bundle.putString("bTitle", context.getString(R.string.paymentMoneyTitle));
				}
				listener.deliverBundle(bundle);
				return true;
			} else if("/etc/warehouse_prd".equals(uri.getPath())) {
				bundle.putString("bType", "sTypeTop");
				bundle.putString("bUrlPath", uri.getPath());
				bundle.putString("bRequestUrl", requestedUrl);
				listener.deliverBundle(bundle);
				return true;
			} else if ("cdPrdCd=101563".equals(uri.getQuery())) {
				bundle.putString("bType", "sTypeThirdParty");
				bundle.putString("bRequestUrl", requestedUrl);
				listener.deliverBundle(bundle);
				return true;
			} else if ("happytalk.io".equals(uri.getHost())) {
				bundle.putString("bType", "sTypeBrowserV2");
				bundle.putString("bRequestUrl", requestedUrl);
				listener.deliverBundle(bundle);
				return true;
			}  else if ("/members/passwd_change".equals(uri.getPath())) {
				bundle.putString("bType", "sTypeTop");
				bundle.putString("bUrlPath", uri.getPath());
				bundle.putString("bRequestUrl", uri.toString());
				listener.deliverBundle(bundle);
				return true;
			}
		} catch (Exception e) {
			AppLog.warnAndReport(e.getMessage());
		}
		// Reached when no branch returned or when routing threw; the caller decides between
		// in-place loading and consuming the load.
		return fallback;
	}

	/**
	 * Only the error codes listed below get a name. Other codes leave the string empty and are
	 * only logged, and errors from subresources never reach the listener.
	 */
	@Override
	@RequiresApi(api = Build.VERSION_CODES.M)
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		super.onReceivedError(view, request, error);
		int errorCode = error.getErrorCode();
		String errorString = "";
		switch(errorCode) {
			case WebViewClient.ERROR_AUTHENTICATION: errorString = "ERROR_AUTHENTICATION"; break;               // server or proxy has an authentication need
			case WebViewClient.ERROR_PROXY_AUTHENTICATION: errorString = "ERROR_PROXY_AUTHENTICATION"; break;   // proxy has an authentication need
			case WebViewClient.ERROR_CONNECT: errorString = "ERROR_CONNECT"; break;                            // failed to connect to the server
			case WebViewClient.ERROR_IO: errorString = "ERROR_IO"; break;                                      // failed to read from or write to the server
			case WebViewClient.ERROR_TIMEOUT: errorString = "ERROR_TIMEOUT"; break;                            // connection timed out
			case WebViewClient.ERROR_REDIRECT_LOOP: errorString = "ERROR_REDIRECT_LOOP"; break;               // too many redirects
			case WebViewClient.ERROR_UNSUPPORTED_SCHEME: errorString = "ERROR_UNSUPPORTED_SCHEME"; break;     // unsupported URI scheme
			case WebViewClient.ERROR_BAD_URL: errorString = "ERROR_BAD_URL"; break;                            // Malformed URL
			case WebViewClient.ERROR_TOO_MANY_REQUESTS: errorString = "ERROR_TOO_MANY_REQUESTS"; break;        // too many requests during this load
			case WebViewClient.ERROR_UNKNOWN: errorString = "ERROR_UNKNOWN"; break;                            // generic error
			case WebViewClient.ERROR_HOST_LOOKUP: errorString = "ERROR_HOST_LOOKUP"; break;                    // server or proxy hostname lookup failed
		}

		if (!TextUtils.isEmpty(errorString) && request.isForMainFrame()) {
			listener.handleError(errorCode, errorString);
		}

		try {
			// The log call is guarded so a logging failure cannot escape the callback.
			AppLog.warn(errorString);
		} catch (Exception e) {
		}
	}

	/**
	 * From API 24 on, WebView calls the WebResourceRequest overload instead, so here that case
	 * returns true without routing. On older versions, URLs are routed with fallback false, so
	 * unmatched URLs load in place.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return true;
		} else {
			return handleUrl(url, view.getUrl(), false);
		}
	}

	/**
	 * Fallback false: URLs no branch claims are loaded by the WebView itself.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.N)
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		return handleUrl(request.getUrl().toString(), view.getUrl(), false);
	}

	/**
	 * Passes the view's current URL alongside the finished URL, which can differ after redirects.
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		listener.handlePageFinished(view.getUrl(), url);
	}

	/**
	 * The favicon is not forwarded; only the two URLs reach the listener.
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		listener.handlePageStarted(view.getUrl(), url);
	}
}
