/*
 * Turns taps coming from the product grid's adapter into navigation out of ProductListActivity.
 * Item taps open a product detail screen or an event landing. Keyword and scratch shortcuts open
 * another product list, and warehouse actions open login or a support web page. Favorite taps
 * start a login check answered by LoginCheckCallback. The handler keeps no state besides the
 * owning activity: it reads that activity's requestUrl and productAdapter and starts every screen
 * through it, each launch followed by the same right-to-left slide transition. Of the request
 * codes used here, the activity's onActivityResult acts only on 101, reloading the list when the
 * result is RESULT_OK.
 */
package com.valrera.v2.r2.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.view.EventLandingActivity;
import com.valrera.v2.view.LoginActivity;
import com.valrera.v2.view.ReportActivity;
import com.valrera.v2.view.adapter.RnProductAdapter;

import app.model.SortOption;
import app.model2.ProductInfo;
import app.util.ActivityIntents;
import app.util.AppHelper;
import app.util.AppLog;
import app.util.SessionManager;

class ProductEventHandler implements RnProductAdapter.OnProductActionListener {
    /**
     * Owning list screen, used as context, launcher and source of requestUrl and productAdapter;
     * package visibility lets LoginCheckCallback reach it too.
     */
    final ProductListActivity activity;

    // 여기서 인식가능한 event url 결정한다.
    private void openEventLanding(ProductInfo productInfo, Uri uri) {
        // Receives the URI that a web view produced for a landing link. Only an exact
        // /products/list path or a path under /event/ opens a screen, and any other URI is
        // silently ignored. The category title is read from productInfo, so this is reached only
        // from the branch of onItemClick where getCategory() is non-null.
        try {
            if ("/products/list".equals(uri.getPath())) {
                Intent intent = ActivityIntents.productListBuilder(activity.context)
                        .setTitle(productInfo.getCategory().getTitle())
                        .setUrl(uri.toString())
                        .build();
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            } else if (uri.getPath().startsWith("/event/")) {
                Intent intent = new Intent(activity.context, EventLandingActivity.class);
                intent.putExtra("sSupportTitle", productInfo.getCategory().getTitle());
                intent.putExtra("sSupportRequestUrl", uri.toString());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            }
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    @Override
    public void onMoveScratchAll(String title, String url) {
        // Substring check on the current list's request URL: if it already lists SCRATCH items,
        // the tap scrolls this list back to the top instead of stacking a second copy of it.
        if(activity.requestUrl.contains("item_type=SCRATCH")) {
            activity.onNavigatorTop();
        } else {
            String requestUrl = url;
            if (!requestUrl.startsWith("https"))
                requestUrl = UrlConfig.baseUrl + url;

            Intent intent = ActivityIntents.productListBuilder(activity.context)
                    .setClearTop(false)
                    .setUrl(requestUrl)
                    .setTitle(title)
                    .build();
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        }
    }

    /**
     * Action 401 opens the login screen under request code 101, the same way a guest favorite tap
     * does. Action 402 opens the warehouse page in the support web view with the tapped index
     * preselected. Any other action value is ignored.
     */
    @Override
    public void onWarehouseAction(int action, int index) {
        if (action == 401) {
            try {
                Intent intent = new Intent(activity.context, LoginActivity.class);
                intent.putExtra("sSupportRequestUrl", UrlConfig.loginUrl);
                activity.startActivityForResult(intent, 101);
                activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
            } catch (Exception e) {
                AppLog.warnAndReport(e.getMessage());
            }
        } else if (action == 402) {
            Intent intent = ActivityIntents.supportWebBuilder(activity.context)
                    .setTitle(activity.getString(R.string.warehouseIncome))
                    .setUrl(UrlConfig.warehouseUrl)
                    .setSelectedPosition(index)
                    .build();
            // Request code 10600 is not one of the cases in the activity's onActivityResult, so
            // its result only reaches the superclass there.
            activity.startActivityForResult(intent, 10600);
            activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        }
    }

    /**
     * adapterPosition picks the row in productAdapter and position picks one of that row's sort
     * options. Only the upper bound of the row is checked here; a bad option index or a missing
     * options list throws inside the try and is only logged.
     */
    @Override
    public void onKeyword(String keyword, int adapterPosition, int position) {
        if (adapterPosition < activity.productAdapter.getItemCount()) {
            try {
                SortOption sortOption = activity.productAdapter.getItem(adapterPosition).getOptions().get(position);
                String url = sortOption.getLink();
                // An option with an empty link does nothing; otherwise the link gets the same
                // baseUrl rule as onMoveScratchAll and opens a list titled with the keyword.
                if (!TextUtils.isEmpty(url)) {
                    if (!url.startsWith("https"))
                        url = UrlConfig.baseUrl + url;
                    Intent intent = ActivityIntents.productListBuilder(activity.context)
                            .setTitle(keyword)
                            .setUrl(url)
                            .build();
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                }
            } catch (Exception e) {
                AppLog.warn(e.getMessage());
            }

        }
    }

    /**
     * Before navigating, the back-to-top button is hidden and every cell's size layer is reset. A
     * failure in the reset is only logged, so navigation still happens.
     */
    @Override
    public void onItemClick(ProductInfo productInfo, int adapterPosition) {
        activity.setNavigatorTopVisibility(View.GONE);
        try {
            activity.productAdapter.resetSizeAllLayers();
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }

        // A missing category marks a plain product. The whole ProductInfo is serialized with Gson
        // and sent with its adapter position under request code 10501. Items that do have a
        // category are event tiles and are routed by their link below.
        if (productInfo.getCategory() == null) { // 상세화면 이동
            Intent intent = ActivityIntents.productInfoBuilder(activity.context)
                    .setProductJson(new Gson().toJson(productInfo)).setPosition(adapterPosition).build();
            activity.startActivityForResult(intent, 10501);
            activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        } else { // 이벤트 랜딩 처리.
            String landingUrl = productInfo.getCategory().getLink();
            if (!TextUtils.isEmpty(landingUrl)) {
                // Same prefix rule as elsewhere: any link not starting with "https" is taken as
                // relative to UrlConfig.baseUrl.
                if(!landingUrl.startsWith("https")) landingUrl = UrlConfig.baseUrl + landingUrl;
                AppLog.debug(landingUrl);
                // The link is matched by substring in this order, so a link holding more than one
                // marker takes the first matching branch. A link that matches none of the three
                // opens nothing.
                if(landingUrl.contains("/event/woori_card")) {
                    Intent intent = ActivityIntents.supportWebBuilder(activity.context)
                            .setClearTop(true)
                            .setTitle(activity.getString(R.string.wooricardTitle))
                            .setUrl(landingUrl)
                            .build();
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                } else if(landingUrl.contains("/event/landing?land_no")) {
                    // The landing page is loaded in a web view first; the URI it ends on is handed
                    // to openEventLanding, which picks the screen from its path.
                    AppHelper.loadUrlInWebView(activity.context, landingUrl, uri -> openEventLanding(productInfo, uri));
                } else if(landingUrl.contains("/etc/gnb_notification")) {
                    Intent intent = new Intent(activity.context, ReportActivity.class);
                    // CLEAR_TOP together with SINGLE_TOP makes Android reuse an existing
                    // ReportActivity in the task, closing the activities above it, instead of
                    // stacking a new copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("sSupportTitle", productInfo.getCategory().getTitle());
                    intent.putExtra("sSupportRequestUrl", landingUrl);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                }
            }
        }
    }

    /**
     * Same login screen and request code 101 as the guest path, but started with the adult-check
     * URL, so a RESULT_OK return also reloads the list.
     */
    @Override
    public void onAdultItemClick() {
        Intent intent = new Intent(activity.context, LoginActivity.class);
        intent.putExtra("sSupportRequestUrl", UrlConfig.adultCheckUrl);
        activity.startActivityForResult(intent, 101);
        activity.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    ProductEventHandler(ProductListActivity activity) {
        this.activity = activity;
    }

    /**
     * A fresh LoginCheckCallback is made for each tap, so the item and position travel with that
     * check through to the wish result.
     */
    @Override
    public void onFavorite(ProductInfo productInfo, int position) {
        SessionManager.checkLoginState(activity.context, new LoginCheckCallback(this, productInfo, position));
    }
}
