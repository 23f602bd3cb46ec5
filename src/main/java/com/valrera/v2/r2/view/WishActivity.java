/*
 * Shows a web page from the "sSupportRequestUrl" extra under a header with a title and a
 * cart-count badge. onCreate binds the views, sets a web client that retitles the header by URL
 * and runs the loading dialog around each load, then loads the URL. The count lives in the static
 * ValreRaApplication.launchCount, which loadBadgeCount refetches after the shopping bag returns
 * and updateBadge draws. refreshNeeded decides whether the result sent back on exit asks the
 * caller to refresh.
 */
package com.valrera.v2.r2.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.ValreRaLoadingDialog;
import com.valrera.v2.r2.view.fragment.BottomMenuFragment;
import com.valrera.v2.view.ValreRaBaseActivity;
import com.valrera.v2.view.ShoppingBagActivity;

import app.dto.CountResult;
import app.network2.ApiClient;
import app.util.AppWebViewClient;
import app.util.AppLog;
import app.util.PrefsUtils;
import app.util.TabManager;
import app.util.WebViewManager;

import ui.CustomWebChromeClient;

public class WishActivity extends ValreRaBaseActivity {

    /**
     * Assigned by WishActivity_ViewBinding when onCreate binds and set back to null by unbind in
     * onDestroy, so they are only usable in between.
     */
    @BindView(R.id.wish_title) TextView tvHeaderTitle;
    @BindView(R.id.badgeLayout) ConstraintLayout badgeLayout;
    @BindView(R.id.badge) TextView badge;
    @BindView(R.id.webView) WebView webView;

    /**
     * Built once in onCreate; the web client starts it when a page begins loading and cancels it
     * when the page finishes, and onDestroy cancels one left open.
     */
    private ValreRaLoadingDialog.LoadingController loadingDialog;
    private String requestUrl;
    private Unbinder unbinder;
    /**
     * Set after a page change inside this screen or by markRefreshNeeded; onBackPressed turns it
     * into a "bPageRefresh" extra for the caller.
     */
    private boolean refreshNeeded = false;

    /**
     * The badge shows only for a positive ValreRaApplication.launchCount, and the text is capped at
     * "99+". For example, 7 shows "7" and 120 shows "99+". Zero or a negative count hides the
     * badge.
     */
    private void updateBadge() {
        // Hiding first makes a count that dropped to zero also remove a badge shown earlier.
        badgeLayout.setVisibility(View.GONE);
        if(ValreRaApplication.launchCount <= 0) {
            return;
        }

        badgeLayout.setVisibility(View.VISIBLE);
        String countString = String.valueOf(ValreRaApplication.launchCount);
        if(ValreRaApplication.launchCount > 99) {
            countString = "99+";
        }
        badge.setText(countString);
    }

    @Override
    public void finish() {
        super.finish();
        // Reverse of the slide used when opening the shopping bag, so this screen leaves to the
        // right.
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    public void reloadWebView() {
        // The null check covers calls after onDestroy, where unbind has cleared the webView field.
        if(webView != null) {
            webView.reload();
        }
    }

    public void loadBadgeCount() {
        try {
            // Only a CountResult whose result is "SUCCESS" updates the shared static count and
            // redraws the badge. Cancel and failure leave the badge as it was, and an exception
            // thrown while issuing the request is reported, not propagated.
            ApiClient.getInstance(context).getRepository().fetchCartCount(new ApiClient.ResultCallback() {
                @Override public void onCancel() { }
                @Override public void onFailure(int errorNumber) { }
                @Override
                public void onResult(Object resultObj) {
                    if(resultObj instanceof CountResult) {
                        final CountResult countResult = CountResult.class.cast(resultObj);
                        if("SUCCESS".equals(countResult.getResult())) {
                            ValreRaApplication.launchCount = countResult.getCount();
                            updateBadge();
                        }
                    }
                }
            });
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    @OnClick
    void onBack(){
        onBackPressed();
    }

    @OnClick
    void moveToShoppingBag() {
        Intent shoppingBagIntent = new Intent(context, ShoppingBagActivity.class);
        shoppingBagIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        shoppingBagIntent.putExtra("sSupportTitle", getString(R.string.shoppingBagTitle));
        shoppingBagIntent.putExtra("sSupportRequestUrl", UrlConfig.basketUrl);
        // Request code 10100 is matched in onActivityResult, which refetches the cart count when
        // the bag screen returns, whatever its result code.
        startActivityForResult(shoppingBagIntent, 10100);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // For 101 with RESULT_OK, a non-empty "bRequestUrl" is loaded, an empty one leaves the
        // page alone, and a missing data intent reloads the current page; refreshNeeded is set in
        // each of these cases. Other result codes for 101 do nothing.
        switch (requestCode) {
            case 101:
                if(Activity.RESULT_OK == resultCode) {
                    if(data != null) {
                        String sRequestUrl = data.getStringExtra("bRequestUrl");
                        if(!TextUtils.isEmpty(sRequestUrl)) {
                            webView.loadUrl(sRequestUrl);
                        }
                    } else {
                        webView.reload();
                    }
                    refreshNeeded = true;
                }
                break;
            case 10100:
                loadBadgeCount();
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK; the "bPageRefresh" extra is attached only when refreshNeeded
        // was set, so the caller can tell a plain return from one that needs a reload.
        if(refreshNeeded) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("bPageRefresh", true);
            setResult(Activity.RESULT_OK, resultIntent);
        } else {
            setResult(Activity.RESULT_OK);
        }

        super.onBackPressed();
    }

    @Override protected void onSessionCleared() { }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, because the binding looks up required
        // views in it and throws if any is absent.
        setContentView(R.layout.activity_r2_wish);

        context = this;

        unbinder = ButterKnife.bind(this);

        loadingDialog = ValreRaLoadingDialog.builder(context).build();

        // The extra title is shown only until the first page starts loading, when onPageStarted
        // replaces it.
        String sSupportTitle = getIntent().getStringExtra("sSupportTitle");
        if(!TextUtils.isEmpty(sSupportTitle)) {
            tvHeaderTitle.setText(sSupportTitle);
        }

        requestUrl = getIntent().getStringExtra("sSupportRequestUrl");

        // Draws the cached count at once; within this class it is refetched only when the shopping
        // bag returns.
        updateBadge();

        WebViewManager.create(context).configure(webView);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new AppWebViewClient(context) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if(loadingDialog != null) {
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                if(tvHeaderTitle != null) {
                    String sHeaderTitle;
                    // Checks run in order, so a URL containing the wish URL gets the wish title
                    // even if it also contains the brand-interest URL; a URL matching neither gets
                    // the recent-items title.
                    if(url.contains(UrlConfig.wishUrl)) {
                        sHeaderTitle = getString(R.string.navWishTitle);
                    } else if(url.contains(UrlConfig.brandInterestUrl)) {
                        sHeaderTitle = getString(R.string.navLikeBrandTitle);
                    } else {
                        sHeaderTitle = getString(R.string.navRecentTitle);
                    }
                    tvHeaderTitle.setText(sHeaderTitle);
                }

                // The dialog appears only when the "bWebLoadingEnable" preference is true, while
                // onPageFinished cancels it either way.
                if(PrefsUtils.getBooleanPref(context, "bWebLoadingEnable")) {
                    if(loadingDialog != null) {
                        loadingDialog.start();
                    }
                }
            }

            @Override
            public void onSchemeAction(String sRequestUrl) {
                // Any scheme action reported by the client closes this screen; sRequestUrl is not
                // used.
                finish();
            }
        });
        webView.setWebChromeClient(new CustomWebChromeClient());

        // An exception from the first load is swallowed, so onCreate completes without a page.
        try {
            webView.loadUrl(requestUrl);
        } catch (Exception e) { }
    }

    @Override
    protected void onDestroy() {
        if(loadingDialog != null) {
            loadingDialog.cancel();
        }

        try {
            // unbind throws IllegalStateException when the bindings were already cleared; the
            // catch keeps that from interrupting onDestroy.
            unbinder.unbind();
        } catch (Exception e) { }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // The tab is set to wish before the menu is refreshed, because refreshMenuIcons lights
            // the icon from the current tab value. A missing or differently typed bottom-menu
            // fragment throws here and is reported instead of crashing onResume.
            TabManager.getInstance().setCurrentTab(TabManager.Tab.wish);

            BottomMenuFragment bottomMenuFragment = (BottomMenuFragment)getSupportFragmentManager().findFragmentById(R.id.bottom_menu_nav);
            bottomMenuFragment.refreshMenuIcons();
        } catch (Exception ex) {
            AppLog.reportError(ex);
        }
    }

    /**
     * Lets other code ask for a caller refresh; the flag is only read in onBackPressed.
     */
    public void markRefreshNeeded() {
        this.refreshNeeded = true;
    }
}
