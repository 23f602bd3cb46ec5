/*
 * Turns product row actions from RnProductAdapter into screen launches and wish requests for
 * GnbProductFragment, through the fragment's package-visible activity and productAdapter fields.
 * Screens started through the fragment (product detail 10501, warehouse page 10600) return their
 * results to its onActivityResult, while login screens are started on the activity with request
 * code 101. A wish tap is passed on to WishLoginCallback, which checks the session before any
 * request is made. Relative links are turned into absolute ones by putting UrlConfig.baseUrl in
 * front when they do not start with "https".
 */
package com.valrera.v2.r2.view.fragment;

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

import app.model2.ProductInfo;

class ProductEventHandler implements RnProductAdapter.OnProductActionListener {

    final GnbProductFragment fragment;

    @Override
    public void onFavorite(ProductInfo item, int position) {
        // Wish toggling needs a login, so the session check runs first and WishLoginCallback picks
        // the outcome.
        SessionManager.checkLoginState(fragment.activity, new WishLoginCallback(this, item, position));
    }

    @Override
    public void onMoveScratchAll(String title, String link) {
        // An empty link opens nothing.
        if (!TextUtils.isEmpty(link)) {
            final Intent intent = ActivityIntents.supportWebBuilder(fragment.getActivity())
                                                    .setTitle(title)
                                                    .setUrl(link)
                                                    .build();


            fragment.activity.startActivityWithAnim(intent);
        }
    }

    @Override
    public void onWarehouseAction(int button, int position) {
        // Button 401 opens the login screen; button 402 opens the warehouse page for the row, and
        // that page's result goes back to the fragment under 10600. Other codes do nothing.
        switch (button) {
            case 401 : {
                try {
                    final Intent intent = new Intent(fragment.activity, LoginActivity.class);
                    intent.putExtra("sSupportRequestUrl", UrlConfig.loginUrl);
                    fragment.activity.startActivityForResult(intent, 101);
                    fragment.activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                }
                catch (Exception e) {
                    AppLog.error(e.getMessage());
                }

                break;
            }

            case 402 : {
                final Intent intent = new Intent(fragment.activity, MyCommonWebActivity.class);
                intent.putExtra("sSupportTitle", fragment.activity.getString(R.string.warehouseIncome));
                intent.putExtra("sSupportRequestUrl", UrlConfig.warehouseIncomeUrl);
                intent.putExtra("iSelectedPosition", position);
                fragment.startActivityForResult(intent, 10600);
                fragment.activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                break;
            }
        }
    }

    @Override
    public void onKeyword(String title, int position, int index) {
        try {
            if (fragment.activity != null) {
                // Only the upper bound of the position is checked; a bad option index is caught
                // and logged by the inner catch.
                if (position < fragment.productAdapter.getItemCount()) {
                    try {
                        String link = fragment.productAdapter.getItem(position).getOptions().get(index).getLink();

                        if (!TextUtils.isEmpty(link)) {
                            // Example: "/brand/1" becomes UrlConfig.baseUrl + "/brand/1", while a
                            // link starting with "https" is used as it is.
                            if (!link.startsWith("https"))
                                link = UrlConfig.baseUrl + link;

                            Intent intent = ActivityIntents.supportWebBuilder(fragment.getActivity())
                                                                .setTitle(title)
                                                                .setUrl(link)
                                                                .build();

                            fragment.activity.startActivityWithAnim(intent);
                        }
                    }
                    catch (Exception e) {
                        AppLog.warn(e.getMessage());
                    }
                }
            }
        }
        catch (Exception e) {
            AppLog.error(e.getMessage());
        }
    }

    @Override
    public void onItemClick(ProductInfo item, int position) {
        try {
            // Resets the size overlays on all rows before leaving the list; a failure here does
            // not stop the navigation.
            fragment.productAdapter.resetSizeAllLayers();
        }
        catch (Exception e) {
            AppLog.warn(e.getMessage());
        }

        // Plain products (no category) open the detail screen with the product as JSON and its
        // position, so the wish and warehouse results can be written back to that row.
        if (item.getCategory() == null) {
            Intent intent = ActivityIntents.productInfoBuilder(fragment.activity)
                                                        .setClearTop(true)
                                                        .setProductJson(new Gson().toJson(item))
                                                        .setPosition(position)
                                                        .build();
            fragment.startActivityForResult(intent, 10501);
            fragment.activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        }
        else {
            String link = item.getCategory().getLink();
            if (!TextUtils.isEmpty(link)) {
                if (!link.startsWith("https"))
                    link = UrlConfig.baseUrl + link;

                AppLog.debug(link);
                // Category links are routed by path fragment to a titled web page, an event
                // landing resolved through a web view, or the report screen. A link that matches
                // none of them does nothing.
                if (link.contains("/event/woori_card")) {
                    final Intent intent = ActivityIntents.supportWebBuilder(fragment.activity)
                                                                .setClearTop(true)
                                                                .setTitle(fragment.getString(R.string.wooricardTitle))
                                                                .setUrl(link)
                                                                .build();
                    fragment.activity.startActivityWithAnim(intent);
                }
                else if (link.contains("/event/landing?land_no")) {
                    AppHelper.loadUrlInWebView(fragment.activity, link, uri -> openEventUri(item, uri));
                }
                else if (link.contains("/etc/gnb_notification")) {
                    Intent intent = new Intent(fragment.getActivity(), ReportActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("sSupportTitle", item.getCategory().getTitle());
                    intent.putExtra("sSupportRequestUrl", link);

                    fragment.activity.startActivityWithAnim(intent);
                }
            }
        }
    }

    @Override
    public void onAdultItemClick() {
        Intent intent = new Intent(fragment.activity, LoginActivity.class);
        intent.putExtra("sSupportRequestUrl", UrlConfig.loginPopupUrl);
        fragment.activity.startActivityForResult(intent, 101);
        fragment.activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    /**
     * Opens the resolved event URI: a product list path in the web screen, or any "/event/" path
     * in EventLandingActivity. A missing path throws inside the try, and the error is reported.
     */
    private void openEventUri(ProductInfo item, Uri uri) {
        try {
            if ("/products/list".equals(uri.getPath())) {
                CommonUtils.uriToMap(uri);
                final Intent intent = ActivityIntents.supportWebBuilder(fragment.getActivity())
                                                        .setTitle(item.getCategory().getTitle())
                                                        .setUrl(uri.toString())
                                                        .build();
                fragment.activity.startActivityWithAnim(intent);
            }
            else if (uri.getPath().startsWith("/event/")) {
                Intent intent = new Intent(fragment.getActivity(), EventLandingActivity.class);
                intent.putExtra("sSupportTitle", item.getCategory().getTitle());
                intent.putExtra("sSupportRequestUrl", uri.toString());
                fragment.activity.startActivityWithAnim(intent);
            }
        }
        catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    ProductEventHandler(GnbProductFragment fragment) {
        this.fragment = fragment;
    }
}
