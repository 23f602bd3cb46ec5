/*
 * Handles the actions the product list adapter reports for RnProductListActivity and turns each
 * one into navigation. Favorite taps go through a login check via LoginFlowCallback. Keyword and
 * scratch-all taps open a new product list, and warehouse actions open login or a web page. Item
 * taps open a product detail screen, or for rows with a category, a web, report or deep-link
 * target picked by the link's content. Every path reads the activity's context, requestUrl or
 * productAdapter, and each screen launch is followed by the same right-in, left-out slide
 * transition.
 */
package com.valrera.v2.view;

import app.model.SortOption;
import app.model2.CategoryInfo;
import app.model2.ProductInfo;
import app.util.ActivityIntents;
import app.util.AppHelper;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.SessionManager;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.view.adapter.RnProductAdapter;

import java.util.Map;

class ProductItemListener implements RnProductAdapter.OnProductActionListener {
    /**
     * The owning list activity; this listener and LoginFlowCallback read its context, requestUrl
     * and productAdapter directly.
     */
    final RnProductListActivity activity;

    @Override
    public void onFavorite(ProductInfo productInfo, int position) {
        // The login check reports back through the callback, so product and position are captured
        // now; RequestResultCallback uses them to mark the row once the wish request succeeds.
        SessionManager.checkLoginState(activity.context, new LoginFlowCallback(ProductItemListener.this, productInfo, position));
    }

    @Override
    public void onMoveScratchAll(String detailType, String depth) {
        // When the current list already requests SCRATCH items, no new list is opened; the screen
        // just scrolls back to the top.
        if (activity.requestUrl.contains("item_type=" + "SCRATCH")) {
            activity.onNavigatorTop();
            return;
        }
        String linkUrl = depth;
        // A value starting with https is used as is, and anything else is treated as a path, e.g.
        // '/products/list?x=1' becomes baseUrl + '/products/list?x=1'.
        if (!depth.startsWith("https"))
            linkUrl = UrlConfig.baseUrl + depth;
        Intent intent = ActivityIntents.rnProductListBuilder(activity.context)
                .setCategory(new Gson().toJson(new CategoryInfo(detailType)))
                .setRequestUrl(linkUrl)
                .build();
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    // 401 asks for login, 402 opens the warehouse income page
    @Override
    public void onWarehouseAction(int type, int itemId) {
        // A type other than 401 or 402 matches neither branch and does nothing.
        if (type == 401) {
            try {
                Intent signIntent = new Intent(activity.context, LoginActivity.class);
                signIntent.putExtra("sSupportRequestUrl", UrlConfig.loginUrl);
                activity.startActivityForResult(signIntent, 101);
                activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            } catch (Exception e) {
                AppLog.error(e.getMessage());
            }
        } else if (type == 402) {
            Intent intentWeb = ActivityIntents.supportWebBuilder(activity.context)
                    .setTitle(activity.getString(R.string.warehouseIncome))
                    .setUrl(UrlConfig.warehouseUrl)
                    .setSelectedPosition(itemId)
                    .build();
            // Request code 10600 marks the return from the warehouse page, and itemId is passed
            // along as the selected position.
            activity.startActivityForResult(intentWeb, 10600);
            activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        }
    }

    /**
     * Takes the URI a landing page resolves to and opens either a product list or an event landing
     * screen; any other path opens nothing. Any exception, such as a null path or a missing
     * category, is reported and not thrown.
     */
    private void handleDeepLink(ProductInfo productInfo, Uri uri) {
        try {
            if ("/products/list".equals(uri.getPath())) {
                // search_keyword comes from the query when it is present; otherwise an empty
                // keyword is sent.
                Map<String, String> map = CommonUtils.uriToMap(uri);
                Intent intent = ActivityIntents.rnProductListBuilder(activity.context)
                        .setCategory(new Gson().toJson(new CategoryInfo(productInfo.getCategory().getTitle())))
                        .setSearchKeyword(map.containsKey("search_keyword") ? map.get("search_keyword") : "")
                        .setRequestUrl(uri.toString())
                        .build();
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);

            } else if (uri.getPath().startsWith("/event/")) {
                Intent iEvent = new Intent(activity.context, EventLandingActivity.class);
                iEvent.putExtra("sSupportTitle", productInfo.getCategory().getTitle());
                iEvent.putExtra("sSupportRequestUrl", uri.toString());
                activity.startActivity(iEvent);
                activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    @Override
    public void onKeyword(String detailTitle, int parentPosition, int position) {
        // Only the upper bound of parentPosition is checked; a bad option index or an entry that
        // is not a SortOption throws inside the try and is only logged.
        if (parentPosition < activity.productAdapter.getItemCount()) {
            try {
                String deepLink = ((SortOption) activity.productAdapter.getItem(parentPosition).getOptions().get(position)).getLink();
                // An empty or null link means the keyword has no target, so nothing opens.
                if (!TextUtils.isEmpty(deepLink)) {
                    String linkUrl = deepLink;
                    if (!deepLink.startsWith("https"))
                        linkUrl = UrlConfig.baseUrl + deepLink;
                    Intent intent = ActivityIntents.rnProductListBuilder(activity.context)
                            .setCategory(new Gson().toJson(new CategoryInfo(detailTitle)))
                            .setSearchKeyword(detailTitle)
                            .setRequestUrl(linkUrl)
                            .build();
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                }
            } catch (Exception e) {
                AppLog.warn(e.getMessage());
            }
        }
    }

    @Override
    public void onItemClick(ProductInfo productInfo, int pos) {
        // The top navigator is hidden and every adapter layer is reset before navigating; if the
        // reset fails, it is logged and navigation still goes ahead.
        activity.setNavigatorTopVisibility(View.GONE);
        try {
            activity.productAdapter.resetSizeAllLayers();
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
        // A row without a category is a plain product and opens the detail screen with the product
        // serialised to JSON, under request code 10501.
        if (productInfo.getCategory() == null) {
            Intent detailIntent = ActivityIntents.productInfoBuilder(activity.context)
                    .setProductJson(new Gson().toJson(productInfo))
                    .setPosition(pos)
                    .build();
            activity.startActivityForResult(detailIntent, 10501);
            activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        } else {
            String urlDepth = productInfo.getCategory().getLink();
            // A category with an empty link opens nothing.
            if (!TextUtils.isEmpty(urlDepth)) {
                if (!urlDepth.startsWith("https"))
                    urlDepth = UrlConfig.baseUrl + urlDepth;
                AppLog.debug(urlDepth);
                // The three checks are substring matches tried in order, and a URL that matches
                // none of them is ignored; e.g. baseUrl + '/event/landing?land_no=5' skips the
                // first check and is resolved in a web view, then passed to handleDeepLink.
                if (urlDepth.contains("/event/woori_card")) {
                    Intent intentWeb = ActivityIntents.supportWebBuilder(activity.context)
                            .setClearTop(true)
                            .setTitle(activity.getString(R.string.wooricardTitle))
                            .setUrl(urlDepth)
                            .build();
                    activity.startActivity(intentWeb);
                    activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                } else if (urlDepth.contains("/event/landing?land_no")) {
                    // The lambda captures productInfo so handleDeepLink can reuse its category
                    // title for the next screen.
                    AppHelper.loadUrlInWebView(activity.context, urlDepth, uri -> handleDeepLink(productInfo, uri));
                } else if (urlDepth.contains("/etc/gnb_notification")) {
                    Intent reportIntent = new Intent(activity.context, ReportActivity.class);
                    // CLEAR_TOP together with SINGLE_TOP reuses a ReportActivity already in the
                    // back stack instead of stacking a second one.
                    reportIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    reportIntent.putExtra("sSupportTitle", productInfo.getCategory().getTitle());
                    reportIntent.putExtra("sSupportRequestUrl", urlDepth);
                    activity.startActivity(reportIntent);
                    activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                }
            }
        }
    }

    @Override
    public void onAdultItemClick() {
        // Adult items reuse LoginActivity but point it at the adult-check URL, with the same
        // request code 101 as a plain login.
        Intent intent = new Intent(activity.context, LoginActivity.class);
        intent.putExtra("sSupportRequestUrl", UrlConfig.adultCheckUrl);
        activity.startActivityForResult(intent, 101);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    ProductItemListener(RnProductListActivity rnProductListActivity) {
        activity = rnProductListActivity;
    }
}
