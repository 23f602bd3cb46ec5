/*
 * Hosts the my-page web menu in a WebView and turns logout and settings actions from the page into
 * native steps through a custom web view client. onCreate binds the views, configures the WebView,
 * builds the loading and network-alert dialogs and loads UrlConfig.mypageMenuUrl. The alert's
 * retry button goes through loadPageWhenOnline, which checks the connection before loading.
 * onActivityResult reloads the page for results from the screens this activity starts; some
 * request codes also set needsRefresh and restore session cookies, which onBackPressed reads.
 * onResume marks the my tab as current in TabManager and refreshes the bottom menu icons.
 */
package com.valrera.v2.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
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

import app.network2.ApiClient;

import app.util.ActivityIntents;
import app.util.AppLog;
import app.util.AppWebViewClient;
import app.util.PrefsUtils;
import app.util.SessionManager;
import app.util.TabManager;
import app.util.WebViewManager;

import ui.CustomWebChromeClient;

/**
 * Screen for the "my" tab. It shows a web page in a WebView, with an optional chat-bot overlay and
 * the bottom menu. When started with action "com.valrera.user.update", it returns RESULT_OK to the
 * caller only after a logout or a result-driven reload.
 */
public class RnMyActivity extends ValreRaBaseActivity {
    /**
     * ButterKnife binding created in onCreate and released in onDestroy; it fills webView,
     * chatBotLayout and chatBotClose.
     */
    private Unbinder unbinder;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.chat_bot_layout)
    ConstraintLayout chatBotLayout;
    @BindView(R.id.chat_bot_close)
    ImageView chatBotClose;

    /**
     * Built in onCreate and shared by the web view client, the logout callbacks and onDestroy.
     */
    private ValreRaLoadingDialog.LoadingController loadingDialog;
    /**
     * Network-failure dialog; its retry button calls retryLoad and its close button finishes the
     * activity.
     */
    private OKAlertDialog alertDialog;

    /**
     * Set whenever an activity result makes the page reload with restored session cookies.
     * onBackPressed reads it to decide whether an "com.valrera.user.update" caller gets RESULT_OK.
     */
    private boolean needsRefresh = false;

    /**
     * Created when the field is initialised, but assigned to the WebView only in onCreate, after
     * loadingDialog exists.
     */
    private AppWebViewClient webViewClient = new AppWebViewClient(this) {
        // Starts the loading dialog, then asks SessionManager to log the web view out for url. The
        // dialog is cancelled on failure or on an exception; on success it stays up until
        // finishLogout runs.
        @Override
        public void onUrlAction(String url) {
            try {
                loadingDialog.start();

                SessionManager.logoutWebView(context, url, new SessionManager.LogoutCallback() {
                    // Runs only after a successful logout. It reloads the page, hides the dialog
                    // and resets launchCount. It then either reports RESULT_OK to an
                    // "com.valrera.user.update" caller or sends the user to RnMainActivity home
                    // with a reload. Finally it closes this screen.
                    private void finishLogout() {
                        if (webView != null) {
                            webView.reload();
                        }

                        // Wrapped on its own so that a failure to cancel the dialog does not stop
                        // the navigation and finish below.
                        try {
                            loadingDialog.cancel();
                        } catch (Exception e) {
                            AppLog.warnAndReport(e.getMessage());
                        }

                        try {
                            ValreRaApplication.launchCount = 0;

                            if ("com.valrera.user.update".equals(getIntent().getAction())) {
                                setResult(RESULT_OK);
                            } else {
                                // CLEAR_TOP with SINGLE_TOP reuses an existing RnMainActivity and
                                // drops the activities above it; both extras are passed as true.
                                Intent intent = new Intent(context, RnMainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("bMoveHome", true);
                                intent.putExtra("bReloadHome", true);
                                startActivity(intent);
                            }

                            finish();
                        } catch (Exception e) {
                            AppLog.warnAndReport(e.getMessage());
                        }
                    }

                    // Runs finishLogout two seconds later on the WebView's message queue, so the
                    // reload and the close happen after that delay.
                    @Override
                    public void onSuccess() {
                        webView.postDelayed(() -> finishLogout(), 2000);
                    }

                    @Override
                    public void onFailure() {
                        loadingDialog.cancel();
                    }
                });
            } catch (Exception e) {
                // Cancels the dialog that was started above, so it does not stay on screen when
                // logoutWebView throws.
                loadingDialog.cancel();
                AppLog.reportError(e);
            }
        }

        // Opens MySettingActivity with the slide-in-from-right animation used for forward
        // navigation on this screen.
        @Override
        public void onConfigAction() {
            // 환경설정
            Intent intent = new Intent(context, MySettingActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        }

        // Hides the loading dialog when any page load finishes; the null check keeps this from
        // throwing if the dialog is absent.
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (loadingDialog != null) loadingDialog.cancel();
        }

        // The dialog appears on page start only when the bWebLoadingEnable preference is true.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (PrefsUtils.getBooleanPref(context, "bWebLoadingEnable") && loadingDialog != null) {
                loadingDialog.start();
            }
        }
    };

    /**
     * Checks the connection through the ApiClient repository before loading. On a result it loads
     * mypageMenuUrl; on failure it shows the alert only if it is not already showing, so repeated
     * failures do not stack dialogs. onCancel does nothing.
     */
    private void loadPageWhenOnline() {
        try {
            if (webView != null) {
                ApiClient.getInstance(context).getRepository().checkConnection(new ApiClient.ResultCallback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onResult(Object data) {
                        webView.loadUrl(UrlConfig.mypageMenuUrl);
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

    /**
     * Opens MyCommonWebActivity with a title, URL and history flag. With needResponse the request
     * code is 10403, whose result reloads this page in onActivityResult; otherwise no result comes
     * back.
     */
    private void openCommonWebPage(String title, String url, boolean needHistory, boolean needResponse) {
        Intent intent = new Intent(context, MyCommonWebActivity.class);
        intent.putExtra("sSupportTitle", title);
        intent.putExtra("sSupportRequestUrl", url);
        intent.putExtra("bSupportIsHistory", needHistory);

        if(needResponse) {
            startActivityForResult(intent, 10403);
        } else {
            startActivity(intent);
        }

        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    /**
     * Falls back to this activity as context, then posts a reload so it runs after the work
     * already queued on the WebView.
     */
    @Override
    protected void onSessionCleared() {
        try {
            if (context == null) context = this;
        } catch (Exception e) {
            AppLog.warnAndReport(e.getMessage());
        }

        if (webView != null) {
            webView.post(this::reloadWebViewPosted);
        }
    }

    /**
     * Uses the same path as the system back key, so the RESULT_OK rule in onBackPressed applies
     * here too.
     */
    @OnClick(R.id.my_back_ly)
    void onBack() {
        onBackPressed();
    }

    /**
     * Hides the overlay only for this instance; the next onCreate shows it again if bChatBotEnable
     * is set.
     */
    @OnClick(R.id.chat_bot_close)
    void closeChatBot() {
        if (chatBotLayout != null) {
            chatBotLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Every close path, including logout and the alert's close button, gets the slide-back
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    /**
     * Handles results by request code; super is called after the switch for every code, including
     * ones not matched here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            // Acts only on RESULT_OK. For example, sRedirectInfo "Title#url" is split on '#' into
            // title "Title" and that URL, which opens with request 10403. An empty
            // sSupportRequestUrl refreshes this page; a non-empty one opens the support web screen
            // with request 10404. Both screens can start from one result.
            case 101:
                if (resultCode == RESULT_OK) {

                    if (data != null) {
                        String redirectInfo = data.getStringExtra("sRedirectInfo");

                        if (!TextUtils.isEmpty(redirectInfo)) {
                            String[] parts = redirectInfo.split("#");
                            openCommonWebPage(parts[0], parts[1], false, true);
                        }

                        String supportRequestUrl = data.getStringExtra("sSupportRequestUrl");

                        if (TextUtils.isEmpty(supportRequestUrl)) {
                            needsRefresh = true;
                            webView.reload();
                            SessionManager.restoreSessionCookies();
                        } else {
                            Intent intent = ActivityIntents.supportWebBuilder(context)
                                    .setHeaderUse(true)
                                    .setUrl(supportRequestUrl)
                                    .setShowProgress(false)
                                    .build();
                            startActivityForResult(intent, 10404);
                            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                        }
                    } else {
                        // A result with no data is handled like an empty sSupportRequestUrl.
                        needsRefresh = true;
                        webView.reload();
                        SessionManager.restoreSessionCookies();
                    }
                }

                break;

            // Reloads whatever the result code is.
            case 10100:
                webView.reload();
                break;

            case 10403:
                if (webView != null) {
                    webView.reload();
                }
                break;

            // Any result from the support web screen marks a refresh and restores session cookies.
            case 10404:
                needsRefresh = true;
                webView.reload();
                SessionManager.restoreSessionCookies();
                break;

            // Reloads only when bPageRefresh is true, and does so 500 ms later through
            // reloadWebView.
            case 10402:
                if (data != null) {
                    if (data.getBooleanExtra("bPageRefresh", false) && webView != null) {
                        webView.postDelayed(this::reloadWebView, 500);
                    }
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The default result stands unless this screen was opened for "com.valrera.user.update" and
        // a refresh happened.
        if ("com.valrera.user.update".equals(getIntent().getAction())&& needsRefresh) {
            setResult(RESULT_OK);
        }

        super.onBackPressed();
    }

    /**
     * The order matters: the content view must exist before ButterKnife.bind, and context must be
     * set before the dialog builders and WebViewManager use it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rn_my);

        this.context = this;
        unbinder = ButterKnife.bind(this);

        this.loadingDialog = ValreRaLoadingDialog.builder(context).build();

        WebViewManager.create(context).configure(webView);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(this.webViewClient);
        webView.setWebChromeClient(new CustomWebChromeClient());
        webView.setHorizontalScrollBarEnabled(false);

        alertDialog = OKAlertDialog.builder(context).setTitle(getString(R.string.informationTitle)).setMessage(getString(R.string.networkNotConnected)).setPositiveButton(getString(R.string.retry), this::retryLoad).setNegativeButton(getString(R.string.close), this::closeActivity).build();

        // Hidden by default; bChatBotEnable shows it, and bChatBotCloseButton decides whether its
        // close button is visible.
        chatBotLayout.setVisibility(View.GONE);

        if (PrefsUtils.getBooleanPref(context, "bChatBotEnable")) {
            chatBotLayout.setVisibility(View.VISIBLE);
            chatBotClose.setVisibility(PrefsUtils.getBooleanPref(context, "bChatBotCloseButton") ? View.VISIBLE : View.GONE);
        }

        // The first load goes straight to the URL without a connectivity check; exceptions are
        // ignored.
        try {
            if (webView != null) {
                webView.loadUrl(UrlConfig.mypageMenuUrl);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        // Each teardown step has its own try, so one failure does not skip the others;
        // super.onDestroy runs last.
        try { if (alertDialog != null) alertDialog.dismiss(); } catch (Exception ignored) {}
        try { if (loadingDialog != null) loadingDialog.cancel(); } catch (Exception ignored) {}
        try { unbinder.unbind(); } catch (Exception ignored) {}
        super.onDestroy();
    }

    /**
     * Marks the my tab as current and has the bottom menu fragment redraw its icons; any
     * exception, such as a missing fragment, is reported instead of crashing.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            TabManager.getInstance().setCurrentTab(TabManager.Tab.my);

            FragmentManager fragmentManager = getSupportFragmentManager();
            RnBottomMenuFragment bottomMenu = (RnBottomMenuFragment) fragmentManager.findFragmentById(R.id.bottom_menu_nav);

            bottomMenu.updateMenuIcons();
        } catch (Exception e) {
            AppLog.reportError(e);
        }
    }

    // private methods
    private void reloadWebView() { webView.reload(); }
    /**
     * retryLoad and closeActivity are used as the alert dialog's button actions.
     */
    private void retryLoad() { loadPageWhenOnline(); }
    private void closeActivity() { finish(); }
    /**
     * Posted by onSessionCleared.
     */
    private void reloadWebViewPosted() { webView.reload(); }

    /**
     * Starts ChatBotActivity with CLEAR_TOP and SINGLE_TOP, so an existing instance is brought
     * forward instead of stacking a new one.
     */
    @OnClick(R.id.chat_bot_fab)
    void openChatBot() {
        Intent intent = new Intent(context, ChatBotActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }
}
