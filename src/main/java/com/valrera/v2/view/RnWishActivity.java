/*
 * Loads a page given by the launching intent into a WebView and shows a cart badge on the cart
 * button. onCreate reads the sSupportTitle and sSupportRequestUrl extras, binds views, draws the
 * badge from the cached count, sets up the WebView client and a network error dialog, then loads
 * the URL. Opening the shopping bag uses request code 10100, whose result refetches the cart count
 * and redraws the badge. Request code 101 reloads or redirects the page and sets refreshed, which
 * onBackPressed passes back to the caller as bPageRefresh.
 */
package com.valrera.v2.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valrera.v2.ValreRaApplication;
import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.OKAlertDialog;
import com.valrera.v2.dialog.ValreRaLoadingDialog;
import com.valrera.v2.view.renewal.RnBottomMenuFragment;

import app.dto.CountResult;
import app.network2.ApiClient;
import app.util.AppLog;
import app.util.AppWebViewClient;
import app.util.PrefsUtils;
import app.util.TabManager;
import app.util.WebViewManager;

import badge.CartBadge;

import ui.CustomWebChromeClient;

/**
 * Hosts the wish, liked-brand and recent pages in a WebView. The header title follows the loaded
 * URL, and the cart badge mirrors ValreRaApplication.launchCount.
 */
public class RnWishActivity extends ValreRaBaseActivity {
  private Unbinder unbinder;

  @BindView(R.id.wish_title)
  TextView tvHeaderTitle;

  @BindView(R.id.webView)
  WebView webView;

  @BindView(R.id.wish_cart_ly)
  LinearLayout lyCart;

  private ValreRaLoadingDialog.LoadingController loadingHandle;
  /**
   * Comes from the sSupportRequestUrl extra and is null if that extra is absent. The retry path
   * reloads this URL, not whatever page is currently shown.
   */
  private String requestUrl;
  /**
   * Set by a RESULT_OK reply to request 101 or by markRefresh; only onBackPressed reads it.
   */
  private boolean refreshed = false;
  private OKAlertDialog networkDialog;
  private CartBadge cartBadge;

  /**
   * Checks the connection before loading. On success it loads requestUrl; on failure it shows
   * networkDialog only if the dialog is not already showing, so repeated failures never stack
   * dialogs.
   */
  private void reloadAfterLogin() {
    if (null != webView) {
      ApiClient.getInstance(context).getRepository().checkConnection(new ApiClient.ResultCallback() {
        @Override
        public void onResult(Object obj) {
          webView.loadUrl(requestUrl);
        }

        @Override
        public void onFailure(int statusCode) {
          if (null != networkDialog && !networkDialog.isShowing()) networkDialog.show();
        }

        @Override
        public void onCancel() {
        }
      });
    }
  }

  private void updateCartBadge() {
    // Hidden first, so a count of zero or less leaves the badge hidden. Only a positive count
    // shows it; for example, a launchCount of 3 shows 3 at the cart's top end.
    cartBadge.setVisibility(View.GONE);
    if (ValreRaApplication.launchCount > 0) {
      cartBadge.setVisibility(View.VISIBLE);
      cartBadge
          .setBadgeGravity(Gravity.END | Gravity.TOP)
          .setOffset(3.0F, true)
          .setOffsetXY(3.0F, 5.0F, true)
          .setBadgeNumber(ValreRaApplication.launchCount)
          .bindTarget(lyCart);
    }
  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
  }

  @OnClick
  void moveToShoppingBag() {
    Intent intent = new Intent(context, ShoppingBagActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("sSupportTitle", getString(R.string.shoppingBagTitle));
    intent.putExtra("sSupportRequestUrl", UrlConfig.basketUrl);
    // 10100 is matched in onActivityResult to refetch the cart count when the bag closes.
    startActivityForResult(intent, 10100);
    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // For request 101 with RESULT_OK, a non-empty bRequestUrl extra is loaded and missing data
    // reloads the current page. Data without a URL loads nothing, yet refreshed is still set for
    // every RESULT_OK.
    switch (requestCode) {
      case 101:
        if (RESULT_OK == resultCode) {
          if (data != null) {
            String returnedUrl = data.getStringExtra("bRequestUrl");
            if (!TextUtils.isEmpty(returnedUrl)) {
              webView.loadUrl(returnedUrl);
            }
          } else {
            webView.reload();
          }
          refreshed = true;
        }
        break;
      // returned from the shopping bag
      case 10100:
        // Runs for any resultCode returned from the shopping bag.
        refreshCartCount();
        break;
      default:
        break;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    // If refreshed is set, the caller gets RESULT_OK with bPageRefresh true; otherwise it gets
    // RESULT_OK with no data. setResult must come before super.onBackPressed, which finishes the
    // activity.
    if (refreshed) {
      Intent intent = new Intent();
      intent.putExtra("bPageRefresh", true);
      setResult(RESULT_OK, intent);
    } else {
      setResult(RESULT_OK);
    }
    super.onBackPressed();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_rn_wish);
    context = this;
    unbinder = ButterKnife.bind(this);
    loadingHandle = ValreRaLoadingDialog.builder(context).build();

    // The title extra is optional. Without it, the layout's text stays until onPageStarted
    // replaces it.
    String titleText = getIntent().getStringExtra("sSupportTitle");
    if (!TextUtils.isEmpty(titleText)) tvHeaderTitle.setText(titleText);
    requestUrl = getIntent().getStringExtra("sSupportRequestUrl");

    cartBadge = new CartBadge(context);
    // The first badge uses the cached count and makes no network call. The count is refetched only
    // after returning from the shopping bag.
    updateCartBadge();

    WebViewManager.create(context).configure(webView);
    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    webView.setWebViewClient(new AppWebViewClient(context) {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (null != loadingHandle) loadingHandle.cancel();
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (null != tvHeaderTitle) {
          String headerTitle;
          // URLs are tested by substring in this order: one containing wishUrl gets the wish
          // title, one containing brandInterestUrl gets the liked-brand title, and any other URL
          // gets the recent title.
          if (url.contains(UrlConfig.wishUrl)) headerTitle = getString(R.string.navWishTitle);
          else if (url.contains(UrlConfig.brandInterestUrl)) headerTitle = getString(R.string.navLikeBrandTitle);
          else headerTitle = getString(R.string.navRecentTitle);
          tvHeaderTitle.setText(headerTitle);
        }
        // The loading dialog appears only when the bWebLoadingEnable preference is true, while
        // onPageFinished cancels it either way.
        if (PrefsUtils.getBooleanPref(context, "bWebLoadingEnable") && null != loadingHandle) loadingHandle.start();
      }

      @Override
      public void onSchemeAction(String callBackUrl) {
        finish();
      }
    });
    webView.setWebChromeClient(new CustomWebChromeClient());

    // Retry repeats the connection check and load through reloadAfterLogin; Close finishes the
    // activity.
    networkDialog = OKAlertDialog.builder(context)
        .setTitle(getString(R.string.informationTitle))
        .setMessage(getString(R.string.networkNotConnected))
        .setPositiveButton(getString(R.string.retry), this::retryLoad)
        .setNegativeButton(getString(R.string.close), this::closeActivity)
        .build();

    // An exception from the first load is swallowed. networkDialog is shown only from the
    // reloadAfterLogin failure path.
    try {
      webView.loadUrl(requestUrl);
    } catch (Exception ignore) {
    }
  }

  @Override
  protected void onDestroy() {
    // Each teardown step is guarded on its own, so a failing dismiss or a repeated unbind does not
    // stop super.onDestroy.
    try {
      if (null != networkDialog) networkDialog.dismiss();
    } catch (Exception ignore) {
    }
    if (null != loadingHandle) loadingHandle.cancel();
    try {
      unbinder.unbind();
    } catch (Exception ignore) {
    }
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Marks the wish tab and refreshes the bottom menu icons. A missing or mistyped fragment is
    // reported, and onResume returns normally.
    try {
      TabManager.getInstance().setCurrentTab(TabManager.Tab.wish);
      RnBottomMenuFragment fragment = (RnBottomMenuFragment) getSupportFragmentManager().findFragmentById(R.id.bottom_menu_nav);
      fragment.updateMenuIcons();
    } catch (Exception e) {
      AppLog.reportError(e);
    }
  }

  @Override
  protected void onSessionCleared() {

  }

  public void reloadWebView() {
    if (null != webView) webView.reload();
  }

  @OnClick
  void onBack() {
    onBackPressed();
  }

  /**
   * Only a CountResult whose result is "SUCCESS" updates the shared launchCount and redraws the
   * badge. Failures, cancels and other results leave both unchanged, and an exception while
   * starting the request is logged rather than rethrown.
   */
  public void refreshCartCount() {
    try {
      ApiClient.getInstance(context).getRepository().fetchCartCount(new ApiClient.ResultCallback() {
        @Override
        public void onResult(Object obj) {
          if (obj instanceof CountResult) {
            CountResult result = (CountResult) obj;
            if ("SUCCESS".equals(result.getResult())) {
              ValreRaApplication.launchCount = result.getCount();
              updateCartBadge();
            }
          }
        }

        @Override
        public void onFailure(int statusCode) {

        }

        @Override
        public void onCancel() {

        }
      });
    } catch (Exception e) {
      AppLog.warnAndReport(e.getMessage());
    }
  }

  private void retryLoad() {
    reloadAfterLogin();
  }

  private void closeActivity() {
    finish();
  }

  /**
   * Lets other code ask for bPageRefresh to be sent back to the caller on back press.
   */
  public void markRefresh() {
    refreshed = true;
  }
}
