/*
 * Shows the size page in a ScrollWebView and keeps a loading dialog up while each page loads.
 * onCreate binds the view and configures the WebView with a client that starts the dialog on page
 * start and cancels it on page finish. It also builds a network-failure dialog whose retry goes
 * through loadSizePageWhenOnline, then loads UrlConfig.gnbMySizeUrl. onResume marks the size tab
 * as current and refreshes the bottom menu. A RESULT_OK for request 101 reloads the page, and
 * fetchSizeInfo stores a fetched status record in ValreRaApplication.currentMember.
 */
package com.valrera.v2.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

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
import com.valrera.v2.widget.ScrollWebView;

import app.dto.StatusInfo;
import app.model2.ToggleOption;
import app.network2.ApiClient;
import app.util.AppLog;
import app.util.AppWebViewClient;
import app.util.TabManager;
import app.util.WebViewManager;

import ui.CustomWebChromeClient;

public class RnMySizeActivity extends ValreRaBaseActivity {
    /**
     * ButterKnife binding created in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;
    @BindView(R.id.webView)
    ScrollWebView webView;

    /**
     * Built in onCreate; the page client and fetchSizeInfo start and cancel it without a null
     * check.
     */
    private ValreRaLoadingDialog.LoadingController loadingDialog;
    private OKAlertDialog alertDialog;

    /**
     * Checks the connection, then loads gnbMySizeUrl on a result. On failure it shows the alert
     * only if it is not already visible; onCancel does nothing.
     */
    private void loadSizePageWhenOnline() {
        try {
            if (webView != null) {
                ApiClient.getInstance(context).getRepository().checkConnection(new ApiClient.ResultCallback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onResult(Object data) {
                        webView.loadUrl(UrlConfig.gnbMySizeUrl);
                    }

                    @Override
                    public void onFailure(int code) {
                        if (alertDialog != null && !alertDialog.isShowing()) {
                            alertDialog.show();
                        }
                    }
                });
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    private void closeActivity() {
        finish();
    }

    @OnClick(R.id.backLayout)
    void onBack() {
        onBackPressed();
    }

    /**
     * Back always finishes without setting a result, so a caller gets the default result.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    /**
     * Stores the fetched status in ValreRaApplication.currentMember. isUse is true only for exactly
     * "Y"; null or any other value gives false.
     */
    public void fetchSizeInfo(int type) {
        try {
            ApiClient.getInstance(context).getRepository().requestStatusInfo(new ApiClient.ResultCallback() {
                @Override
                public void onCancel() {
                    loadingDialog.start();
                }

                // Data that is not a StatusInfo leaves currentMember unchanged, but the dialog is
                // still cancelled.
                @Override
                public void onResult(Object data) {
                    if (data instanceof StatusInfo) {
                        StatusInfo statusInfo = StatusInfo.class.cast(data);
                        boolean isUse = "Y".equals(statusInfo.getIsUse());
                        ValreRaApplication.currentMember = new ToggleOption(isUse, statusInfo.getInfoStr());
                    }

                    loadingDialog.cancel();
                }

                @Override
                public void onFailure(int code) {
                    loadingDialog.cancel();
                }
            });
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }
    }

    /**
     * The content view is set before binding, and context before the dialog builder and
     * WebViewManager use it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rn_size);

        this.context = this;
        unbinder = ButterKnife.bind(this);

        this.loadingDialog = ValreRaLoadingDialog.builder(context).build();
        WebViewManager.create(context).configure(webView);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Each page start shows the loading dialog and each page finish hides it.
        webView.setWebViewClient(new AppWebViewClient(this) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingDialog.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingDialog.start();
            }
        });
        webView.setWebChromeClient(new CustomWebChromeClient());
        webView.setHorizontalScrollBarEnabled(false);

        // Retry re-checks the connection before loading; close finishes the screen.
        alertDialog = OKAlertDialog.builder(context).setTitle(getString(R.string.informationTitle)).setMessage(getString(R.string.networkNotConnected)).setPositiveButton(getString(R.string.retry), this::retryLoad).setNegativeButton(getString(R.string.close), this::closeActivity).build();

        // The first load goes straight to the URL without a connectivity check; exceptions are
        // ignored.
        try {
            webView.loadUrl(UrlConfig.gnbMySizeUrl);
        } catch (Exception ignored) {
        }
    }

    /**
     * Dismisses the alert, cancels the loading dialog, releases the bindings, and calls super
     * last.
     */
    @Override
    protected void onDestroy() {
        try { if (alertDialog != null) alertDialog.dismiss(); } catch (Exception ignored) {}
        if (loadingDialog != null) loadingDialog.cancel();
        try { unbinder.unbind(); } catch (Exception ignored) {}
        super.onDestroy();
    }

    /**
     * Marks the size tab as current and redraws the bottom menu icons; any exception is reported,
     * not thrown.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            TabManager.getInstance().setCurrentTab(TabManager.Tab.size);

            FragmentManager fragmentManager = getSupportFragmentManager();
            RnBottomMenuFragment bottomMenu = (RnBottomMenuFragment) fragmentManager.findFragmentById(R.id.bottomMenuNav);

            bottomMenu.updateMenuIcons();
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    private void retryLoad() {
        loadSizePageWhenOnline();
    }

    /**
     * A session clear leaves this page as it is.
     */
    @Override
    protected void onSessionCleared() {
    }

    /**
     * super runs first; only request 101 with RESULT_OK reloads the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101 && resultCode == RESULT_OK) {
            if (webView != null) {
                webView.reload();
            }
        }
    }
}
