/*
 * Shows the search layer page in a WebView and ties a loading dialog to page loads. onCreate binds
 * views through ButterKnife, configures the WebView and its client, then loads
 * UrlConfig.searchLayerUrl. onResume marks the search tab in the shared bottom menu, and onDestroy
 * cancels the dialog and unbinds. The back button, a back press and a scheme action from the page
 * all end in finish, which adds a slide-out transition.
 */
package com.valrera.v2.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.ValreRaLoadingDialog;
import com.valrera.v2.view.renewal.RnBottomMenuFragment;
import com.valrera.v2.widget.ScrollWebView;

import app.util.AppLog;
import app.util.AppWebViewClient;
import app.util.TabManager;
import app.util.WebViewManager;

import ui.CustomWebChromeClient;

public class RnSearchActivity extends ValreRaBaseActivity {
  @BindView(R.id.webView)
  ScrollWebView webView;
  private Unbinder unbinder;

  private ValreRaLoadingDialog.LoadingController loadingHandle;

  @Override
  public void finish() {
    super.finish();
    // The transition is set inside finish, so every way of closing uses the same slide animation:
    // onBackPressed, onBack and onSchemeAction.
    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
  }

  @Override
  protected void onSessionCleared() {

  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_rn_search);
    context = this;
    unbinder = ButterKnife.bind(this);
    loadingHandle = ValreRaLoadingDialog.builder(context).build();

    WebViewManager.create(context).configure(webView);
    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    // The client overrides turn page start and finish into showing and cancelling loadingHandle.
    webView.setWebViewClient(new AppWebViewClient(context) {
      @Override
      public void openBrandList(String requestUrl) {
        // Each time the client opens a brand list, the WebView is pointed back at the search
        // layer URL.
        super.openBrandList(requestUrl);
        webView.loadUrl(UrlConfig.searchLayerUrl);
      }

      @Override
      public void onSchemeAction(String callBackUrl) {
        finish();
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        loadingHandle.cancel();
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        loadingHandle.start();
      }
    });

    webView.setWebChromeClient(new CustomWebChromeClient());
    webView.setHorizontalScrollBarEnabled(false);

    if (null != webView) webView.loadUrl(UrlConfig.searchLayerUrl);

  }

  @Override
  protected void onDestroy() {
    // Cancelled before unbinding, so a dialog started by a load that never finished does not
    // outlive the activity.
    if (null != loadingHandle) loadingHandle.cancel();
    // unbind throws if the bindings were already cleared. That exception is ignored, so
    // super.onDestroy still runs.
    try {
      unbinder.unbind();
    } catch (Exception ignore) {
    }
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    try {
      TabManager.getInstance().setCurrentTab(TabManager.Tab.search);
      // If the bottom_menu_nav fragment is absent or of another type, the cast or updateMenuIcons
      // throws. The error is reported and onResume returns normally.
      RnBottomMenuFragment fragment = (RnBottomMenuFragment) getSupportFragmentManager().findFragmentById(R.id.bottom_menu_nav);
      fragment.updateMenuIcons();
    } catch (Exception e) {
      AppLog.reportError(e);
    }
  }

  /**
   * Called by the search_back_ly click listener that RnSearchActivity_ViewBinding attaches.
   */
  @OnClick
  void onBack() {
    onBackPressed();
  }

  @Override
  public void onBackPressed() {
    finish();
  }
}
