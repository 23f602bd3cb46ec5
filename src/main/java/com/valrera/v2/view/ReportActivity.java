/*
 * Help-centre web screen. It loads the URL and header title passed in the intent into a configured
 * ScrollWebView. A loading dialog closes on each page finish, pull-to-refresh reloads the page,
 * and a scroll listener shows a back-to-top button past a threshold. An error dialog with retry
 * and close buttons is built up front and shown only when the connectivity check in retryLoad
 * fails; its retry button runs that check again. onDestroy dismisses both dialogs before the base
 * teardown.
 */
package com.valrera.v2.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valrera.v2.R;
import com.valrera.v2.dialog.OKAlertDialog;
import com.valrera.v2.dialog.ValreRaLoadingDialog;
import com.valrera.v2.widget.ScrollWebView;

import app.network2.ApiClient;
import app.util.AppLog;
import app.util.AppWebViewClient;
import app.util.WebViewManager;

import ui.CustomWebChromeClient;

// 이용가이드 신고센터
public class ReportActivity extends ValreRaBaseActivity {

    /**
     * Kept so that a retry reloads the originally requested page.
     */
    private String pageUrl;
    private OKAlertDialog errorDialog;
    private ValreRaLoadingDialog.LoadingController loadingDialog;
    private Unbinder unbinder;

    @BindView(R.id.support_header_tv)
    TextView tvTitleHeader;
    @BindView(R.id.webView)
    ScrollWebView webView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.support_history_back)
    ImageView historyBack;
    @BindView(R.id.support_navigator_top)
    ImageView ivTop;

    /**
     * The bare annotation takes its view id from the binding class.
     */
    @OnClick
    void onBack() { this.onBackPressed(); }

    @OnClick(R.id.history_back)
    void onHistoryBack() { this.onBackPressed(); }

    @OnClick(value = {R.id.navigator_top})
    void onNavigatorTop() {
        // Hides the button right away instead of waiting for the scroll callback to report the new
        // position.
        this.webView.pageUp(true);
        this.ivTop.setVisibility(View.GONE);
    }

    private void onScrollChanged(int nX, int nY, int nOldX, int nOldY) {
        // The threshold is in scroll pixels. For example, y = 1200 shows the button and y = 999
        // hides it.
        if (nY < 1000) {
            this.ivTop.setVisibility(View.GONE);
        } else {
            this.ivTop.setVisibility(View.VISIBLE);
        }
    }

    private void setHeaderTitle(String title) {
        // The guard skips the title while the view field is null. A null title from the intent
        // shows as empty text.
        if (this.tvTitleHeader != null) {
            this.tvTitleHeader.setText(title);
        }
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_support_web);

        this.context = this;

        this.unbinder = ButterKnife.bind(this);

        this.loadingDialog = ValreRaLoadingDialog.builder(this.context).build();

        this.pageUrl = getIntent().getStringExtra("sSupportRequestUrl");

        String title = getIntent().getStringExtra("sSupportTitle");
        setHeaderTitle(title);

        this.historyBack.setVisibility(View.GONE);

        // A pull reloads the current page, and onPageFinished then stops the refresh spinner.
        this.swipeRefresh.setOnRefreshListener(this::reloadPage);

        try {
            // WebViewManager applies the WebView settings before the clients are set and the URL
            // is loaded.
            WebViewManager.create(this.context).configure(this.webView);

            this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            this.webView.setWebViewClient(new AppWebViewClient(this) {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The dialog is cancelled on every page finish, including reloads and in-page
                    // navigation.
                    ReportActivity.this.loadingDialog.cancel();
                    if (ReportActivity.this.swipeRefresh != null) ReportActivity.this.swipeRefresh.setRefreshing(false);
                }
            });

            this.webView.setWebChromeClient(new CustomWebChromeClient());
            this.webView.setOnScrollChangeListener(this::onScrollChanged);

            this.errorDialog = OKAlertDialog.builder(this.context)
                    .setTitle(getString(R.string.informationTitle))
                    .setMessage(getString(R.string.networkNotConnected))
                    .setPositiveButton(getString(R.string.retry), this::onRetry)
                    .setNegativeButton(getString(R.string.close), this::onCancel)
                    .build();

            // The dialog starts before loadUrl so it covers the first page load.
            this.loadingDialog.start();
            this.webView.loadUrl(this.pageUrl);

        } catch (Exception e) {
            // A failure anywhere in setup is reported. The screen stays open with whatever was
            // configured before the failure.
            AppLog.reportError(e);
        }
    }

    private void reloadPage() {
        this.webView.reload();
    }

    private void onRetry() {
        retryLoad();
    }

    private void onCancel() {
        finish();
    }

    /**
     * Does nothing if the web view is not bound.
     */
    private void retryLoad() {
        if (this.webView != null) {
            ApiClient.getInstance(this.context).getRepository()
                    .checkConnection(new ApiClient.ResultCallback() {
                        @Override
                        public void onResult(Object value) {
                            // On success the loading dialog restarts and the original URL loads,
                            // not the page the user had navigated to.
                            ReportActivity.this.loadingDialog.start();
                            ReportActivity.this.webView.loadUrl(ReportActivity.this.pageUrl);
                        }

                        @Override
                        public void onCancel() {}

                        @Override
                        public void onFailure(int statusCode) {
                            // The dialog is shown only if it is not already visible, so repeated
                            // failures do not stack dialogs.
                            if (ReportActivity.this.errorDialog != null && !ReportActivity.this.errorDialog.isShowing()) {
                                ReportActivity.this.errorDialog.show();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Dialogs are dismissed before super.onDestroy so they do not outlive the window.
            // Errors are ignored so the teardown continues.
            if (this.errorDialog != null) this.errorDialog.dismiss();
        } catch (Exception ex) {
        }

        try {
            if (this.loadingDialog != null) this.loadingDialog.cancel();
        } catch (Exception ex) {
        }

        super.onDestroy();
    }

    @Override
    protected void onSessionCleared() {}
}
