/*
 * Shows the size page in a web view, with a loading indicator that follows page start and finish,
 * and a network alert that offers retry or close. onCreate binds views through ButterKnife,
 * configures the web view and loads the size URL once. Retry runs a connection check through
 * ApiClient and reloads only when that check succeeds; otherwise the alert is shown again.
 * onResume marks the size tab as current and refreshes the bottom menu. onDestroy tears down the
 * dialogs and the bindings before calling the superclass.
 */
package com.valrera.v2.r2.view;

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
import com.valrera.v2.r2.view.fragment.BottomMenuFragment;
import com.valrera.v2.view.ValreRaBaseActivity;
import com.valrera.v2.widget.ScrollWebView;

import app.dto.StatusInfo;
import app.model2.ToggleOption;
import app.network2.ApiClient;
import app.util.AppLog;
import app.util.AppWebViewClient;
import app.util.TabManager;
import app.util.WebViewManager;

import ui.CustomWebChromeClient;

public class MySizeActivity extends ValreRaBaseActivity {

    /**
     * Handle returned by ButterKnife.bind. onDestroy calls unbind on it, which nulls the bound web
     * view and detaches the back-layout click listener.
     */
    private Unbinder unbinder;

    /**
     * Started on every page start and cancelled on every page finish. It is also cancelled from
     * the status request callbacks and in onDestroy.
     */
    private ValreRaLoadingDialog.LoadingController loadingDialog;
    /**
     * Built once in onCreate and shown only when a connection check fails. It is never shown while
     * already visible, so repeated failures do not stack dialogs.
     */
    private OKAlertDialog alertDialog;

    @BindView(R.id.webView)
    ScrollWebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_r2_size);
        context = this;
        // Must run after setContentView, because the binding looks up R.id.webView and
        // R.id.backLayout in the inflated layout and throws if either is missing.
        unbinder = ButterKnife.bind(this);
        loadingDialog = ValreRaLoadingDialog.builder(context).build();

        WebViewManager.create(context).configure(webView);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The anonymous client keeps the base client's handling through super and adds the loading
        // indicator around each page load.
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
        // Retry goes through loadSizePage, so the page reloads only after a successful connection
        // check; close finishes the activity.
        alertDialog = OKAlertDialog.builder(context)
                .setTitle(getString(R.string.informationTitle))
                .setMessage(getString(R.string.networkNotConnected))
                .setPositiveButton(getString(R.string.retry),this::retryLoad)
                .setNegativeButton(getString(R.string.close),this::closeScreen)
                .build();
        // An exception from this first load is swallowed. Later loads go through loadSizePage
        // instead.
        try {
            webView.loadUrl(UrlConfig.gnbMySizeUrl);
        } catch (java.lang.Exception logIgnore) {
        }
    }

    private void retryLoad() {
        loadSizePage();
    }

    private void closeScreen() {
        finish();
    }

    /**
     * The URL is reloaded only from onResult. onCancel does nothing, and onFailure shows the
     * network alert unless it is already on screen. Exceptions thrown while starting the check are
     * logged, not rethrown.
     */
    private void loadSizePage() {
        try {
            // After unbind has run, webView is null, so a retry arriving after destruction returns
            // here without starting a check.
            if (webView == null) return;
            ApiClient.getInstance(context).getRepository().checkConnection(new ApiClient.ResultCallback() {
                @Override
                public void onResult(Object resultObject) {
                    webView.loadUrl(UrlConfig.gnbMySizeUrl);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onFailure(int code) {
                    if (alertDialog != null&&!alertDialog.isShowing()) {
                        alertDialog.show();
                    }
                }
            });
        }catch(Exception e){
            AppLog.warn(e.getMessage());
        }
    }

    /**
     * Back, the back layout and the alert's close button all end here, so each of these exits gets
     * the slide transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    /**
     * Requests member status. When the result is a StatusInfo, it stores a ToggleOption in
     * ValreRaApplication.currentMember whose flag is true only for the exact string "Y"; any other
     * value, including null, gives false. The loading dialog is cancelled on both result and
     * failure, whatever type the result has.
     */
    public void loadUserInfo(int type)  {
        try {
            ApiClient.getInstance(context).getRepository().requestStatusInfo(new ApiClient.ResultCallback() {
                @Override
                public void onResult(Object resultObject) {

                    if(resultObject instanceof StatusInfo){
                        StatusInfo data = StatusInfo.class.cast(resultObject);
                        boolean isMember = "Y".equals(data.getIsUse());
                        ValreRaApplication.currentMember  = new ToggleOption(isMember, data.getInfoStr());
                    }

                    loadingDialog.cancel();
                }

                @Override
                public void onCancel() {
                    loadingDialog.start();
                }

                @Override
                public void onFailure(int code) {
                    loadingDialog.cancel();
                }
            });
        }catch(Exception e){
            AppLog.warnAndReport(e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick(R.id.backLayout)
    void onBack() {
        onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads the current page only for request code 101 combined with RESULT_OK. Any other
        // result leaves the page as it is.
        if (requestCode == 101 && resultCode == RESULT_OK) {

            if (webView != null) {
                webView.reload();
            }

        }
    }

    @Override
    protected void onSessionCleared() {
    }

    /**
     * Each teardown step stands on its own. A failure while dismissing the alert or unbinding is
     * ignored, so super.onDestroy still runs; unbind throws if the bindings were already cleared,
     * and the try absorbs that too.
     */
    @Override
    protected void onDestroy() {
        try {
            if (alertDialog != null) alertDialog.dismiss();
        } catch (Exception al_e) {
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
        try {
            unbinder.unbind();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing bottom-menu fragment, or one of another type, throws inside the try and is
        // reported instead of crashing the resume.
        try {
            TabManager.getInstance().setCurrentTab(TabManager.Tab.size);
            FragmentManager fm = getSupportFragmentManager();
            BottomMenuFragment fragment = (BottomMenuFragment) fm.findFragmentById(R.id.bottomMenuNav);
            fragment.refreshMenuIcons();
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }
}
