/*
 * Turns product-list actions raised by RnProductAdapter into navigation from the owning
 * RnProductFragment: login, warehouse web pages, keyword and category lists, product details, and
 * event or notice pages. Actions reach the activity and the adapter through the fragment field,
 * which createView fills before the adapter exists. A favorite tap goes through SessionManager
 * with a LoginCallback, which either opens login or toggles the wish. Relative links get
 * UrlConfig.baseUrl prefixed when they don't start with "https". Landing links are first resolved
 * in a web view and handed to handleListLink.
 */
package com.valrera.v2.view.renewal;

import app.model.SortOption;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.view.EventLandingActivity;
import com.valrera.v2.view.LoginActivity;
import com.valrera.v2.view.MyCommonWebActivity;
import com.valrera.v2.view.ReportActivity;
import com.valrera.v2.view.adapter.RnProductAdapter;

import app.util.ActivityIntents;
import app.util.AppHelper;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.SessionManager;

import java.util.Map;

import app.model2.CategoryInfo;
import app.model2.ProductInfo;

class ProductItemListener implements RnProductAdapter.OnProductActionListener {

    final RnProductFragment fragment;

    @Override
    public void onAdultItemClick() {
        // Adult-restricted items open the login screen on the adult check URL rather than the
        // plain login URL, with the same request code as the other login entries.
        Intent intent = new Intent(fragment.activity, LoginActivity.class);
        intent.putExtra("sSupportRequestUrl", UrlConfig.adultCheckUrl);
        fragment.activity.startActivityForResult(intent, 101);
        fragment.activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    @Override
    public void onWarehouseAction(int moveCode, int position) {
        // Code 401 sends the user to login and code 402 opens the warehouse web page. Any other
        // code does nothing.
        if (moveCode == 401) {
            try {
                Intent intent = new Intent(fragment.activity, LoginActivity.class);
                intent.putExtra("sSupportRequestUrl", UrlConfig.loginUrl);
                fragment.activity.startActivityForResult(intent, 101);
                fragment.activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            } catch (Exception e) {
                AppLog.warnAndReport(e.getMessage());
            }
        } else if (moveCode == 402) {
            Intent intent = new Intent(fragment.activity, MyCommonWebActivity.class);
            intent.putExtra("sSupportTitle", fragment.activity.getString(R.string.warehouseIncome));
            intent.putExtra("sSupportRequestUrl", UrlConfig.warehouseUrl);
            intent.putExtra("iSelectedPosition", position);
            // Started from the fragment, not the activity, so the result returns to
            // RnProductFragment.onActivityResult under 10600, where the row at iSelectedPosition
            // is re-marked from the returned selection.
            fragment.startActivityForResult(intent, 10600);
            fragment.activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        }
    }

    @Override
    public void onKeyword(String title, int position, int detailLinkIndex) {
        try {
            if (fragment.activity == null) {
                return;
            }
            // A position at or past the item count returns silently. An error while looking up the
            // row or its option is only logged by the inner catch, so a bad detailLinkIndex never
            // opens a list.
            if (position >= fragment.productAdapter.getItemCount()) return;
            try {
                ProductInfo productInfo = fragment.productAdapter.getItem(position);
                SortOption sortOption = productInfo.getOptions().get(detailLinkIndex);

                String link = sortOption.getLink();
                if (!TextUtils.isEmpty(link)) {
                    // For example, a link "/products/list?a=1" becomes UrlConfig.baseUrl followed
                    // by "/products/list?a=1". The title becomes both the category and the search
                    // keyword of the new list.
                    if (!link.startsWith("https")) {
                        link = UrlConfig.baseUrl + link;
                    }
                    Intent intent = ActivityIntents.rnProductListBuilder(fragment.activity)
                            .setCategory(new Gson().toJson(new CategoryInfo(title)))
                            .setSearchKeyword(title)
                            .setRequestUrl(link)
                            .build();
                    fragment.activity.startActivityWithSlide(intent);
                }
            } catch (Exception e) {
                AppLog.warn(e.getMessage());
            }
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    @Override
    public void onMoveScratchAll(String detailType, String link) {
        // An empty or null link does nothing. Unlike onKeyword, the link is passed on as given,
        // with no baseUrl prefix.
        if (!TextUtils.isEmpty(link)) {
            Intent intent = ActivityIntents.rnProductListBuilder(fragment.getActivity())
                    .setCategory(new Gson().toJson(new CategoryInfo(detailType)))
                    .setRequestUrl(link)
                    .build();
            fragment.startActivity(intent);
        }
    }

    @Override
    public void onFavorite(ProductInfo item, int position) {
        // The item and position travel inside LoginCallback, so the wish toggle's reply can update
        // the right row.
        SessionManager.checkLoginState(fragment.activity, new LoginCallback(this, item, position));
    }

    @Override
    public void onItemClick(ProductInfo item, int position) {
        try {
            // A failed reset is only logged, so the tap still navigates.
            fragment.productAdapter.resetSizeAllLayers();
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }

        // Items without a category are plain products and open the detail screen. Its result
        // returns under 10501, where the fragment updates the row's wish and warehouse marks from
        // the returned extras.
        if (item.getCategory() == null) {
            Intent intent = ActivityIntents.productInfoBuilder(fragment.activity)
                    .setClearTop(true)
                    .setProductJson(new Gson().toJson(item))
                    .setPosition(position)
                    .build();
            fragment.startActivityForResult(intent, 10501);
            fragment.activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        } else {
            String link = item.getCategory().getLink();
            if (!TextUtils.isEmpty(link)) {
                if (!link.startsWith("https")) {
                    link = UrlConfig.baseUrl + link;
                }
                AppLog.debug(link);
                // The link is matched against the three patterns in order. A category link that
                // fits none of them does nothing.
                if (link.contains("/event/woori_card")) {
                    Intent intent = ActivityIntents.supportWebBuilder(fragment.activity)
                            .setClearTop(true)
                            .setTitle(fragment.getString(R.string.wooricardTitle))
                            .setUrl(link)
                            .build();
                    fragment.activity.startActivityWithSlide(intent);
                } else if (link.contains("/event/landing?land_no")) {
                    // The landing page is loaded in a web view, and the Uri handed to the callback
                    // is routed by handleListLink together with this item's category title.
                    AppHelper.loadUrlInWebView(fragment.activity, link, uri -> handleListLink(item, uri));
                } else if (link.contains("/etc/gnb_notification")) {
                    Intent intent = new Intent(fragment.getActivity(), ReportActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("sSupportTitle", item.getCategory().getTitle());
                    intent.putExtra("sSupportRequestUrl", link);
                    fragment.activity.startActivityWithSlide(intent);
                }
            }
        }
    }

    private void handleListLink(ProductInfo item, Uri uri) {
        try {
            // Routes by path: "/products/list" opens a product list with the search_keyword query
            // value (empty when absent) and the whole URI as request URL; a path starting with
            // "/event/" opens EventLandingActivity; other paths do nothing. A Uri with no path
            // throws on startsWith and is reported by the catch.
            if ("/products/list".equals(uri.getPath())) {
                Map<String, String> map = CommonUtils.uriToMap(uri);
                Intent intent = ActivityIntents.rnProductListBuilder(fragment.getActivity())
                        .setCategory(new Gson().toJson(new CategoryInfo(item.getCategory().getTitle())))
                        .setSearchKeyword(map.containsKey("search_keyword") ? map.get("search_keyword") : "")
                        .setRequestUrl(uri.toString())
                        .build();
                fragment.activity.startActivityWithSlide(intent);
            } else if (uri.getPath().startsWith("/event/")) {
                Intent intent = new Intent(fragment.getActivity(), EventLandingActivity.class);
                intent.putExtra("sSupportTitle", item.getCategory().getTitle());
                intent.putExtra("sSupportRequestUrl", uri.toString());
                fragment.activity.startActivityWithSlide(intent);
            }
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    ProductItemListener(RnProductFragment fragment) {
        this.fragment = fragment;
    }
}
