/*
 * Hosts a chat web page in a WebView, with a loading dialog shown until the page finishes. When
 * the page asks for a file, CustomWebChromeClient hands its callback to openFileChooser. That
 * method stores the callback and opens an image picker under request code 19000, and
 * onActivityResult later returns the chosen file through the stored callback. Results for codes
 * 101 and 102 open a follow-up web screen. Code 10404 reloads the chat and restores session
 * cookies. The back key asks the page to end the chat instead of closing, and the screen closes
 * when the web client reports a scheme action.
 */
package com.valrera.v2.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ActivityIntents;
import app.util.AppWebViewClient;
import app.util.AppLog;
import app.util.SessionManager;
import app.util.WebViewManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.ValreRaLoadingDialog;
import com.valrera.v2.widget.ScrollWebView;

import java.io.File;

import ui.CustomWebChromeClient;

public class ChatBotActivity extends ValreRaBaseActivity {
    @BindView(R.id.support_header)
    ConstraintLayout headerLayout;
    @BindView(R.id.webView)
    ScrollWebView webView;
    private ValreRaLoadingDialog.LoadingController loadingController;

    @Override
    public void finish() {
        super.finish();
        // Plays the slide-out-to-right transition every time this screen closes, including from
        // onSchemeAction.
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    /**
     * Set by openFileChooser and read only in the 19000 branch of onActivityResult, so a file
     * request must come before that result.
     */
    private ValueCallback<Uri[]> filePathCallback;

    private void openFileChooser(ValueCallback callback) {
        this.filePathCallback = callback;

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");

        // The request code 19000 routes the picker's answer to the file-chooser branch of
        // onActivityResult.
        ChatBotActivity.this.startActivityForResult(intent, 19000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Codes 101 and 102 come from screens started outside the code shown here. Code 10404
        // comes from the support screen started below, and code 19000 comes from openFileChooser.
        switch (requestCode) {
            case 101:
            case 102:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The extra is read as "title#url". For "Notice#/help", splitting on "#"
                        // gives tmp[0] = "Notice" for the title and tmp[1] = "/help" for the URL.
                        String res = data.getStringExtra("sRedirectInfo");
                        if (!TextUtils.isEmpty(res) && res != null) {
                            String[] tmp = res.split("#");
                            Intent intent = new Intent(context, MyCommonWebActivity.class);
                            intent.putExtra("sSupportRequestUrl", tmp[1]);
                            intent.putExtra("sSupportTitle", tmp[0]);

                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                        } else {
                            // When there is no redirect info, a support URL opens a support web
                            // screen with a header. That screen uses request code 10404, so
                            // returning from it reloads the chat.
                            String orderUrl = data.getStringExtra("sSupportRequestUrl");
                            if (!TextUtils.isEmpty(orderUrl)) {
                                Intent supportIntent = ActivityIntents.supportWebBuilder(context)
                                        .setHeaderUse(true).setUrl(orderUrl).setShowProgress(false).build();
                                startActivityForResult(supportIntent, 10404);
                                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                            }
                        }
                    } else {
                        // A successful result with no data reloads the chat and restores the
                        // session cookies, the same as the 10404 branch.
                        loadingController.start();
                        webView.reload();
                        SessionManager.restoreSessionCookies();
                    }
                }
                break;
            case 10404:
                loadingController.start();
                webView.reload();
                SessionManager.restoreSessionCookies();
                break;
            case 19000: {
                if (resultCode == RESULT_OK) {
                    // parseResult turns the picker's returned intent into the Uri array that the
                    // page's file request expects.
                    this.filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                } else {
                    // A cancelled pick still answers the pending request, with null, so the page
                    // does not keep waiting for a file.
                    filePathCallback.onReceiveValue( null);
                }
            }
            break;
            default:
                break;
        }
        // Runs after every branch, including unknown codes.
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onSessionCleared() {

    }

    /**
     * The null check and catch let this run before onCreate builds the controller, or when the
     * dialog fails; in either case it only logs.
     */
    private void showLoading() {
        try {
            if (null != loadingController) {
                loadingController.start();
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    private void hideLoading() {
        try {
            if (null != loadingController) {
                loadingController.cancel();
            }
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_support_web);
        // context must be set before the dialog builder and the WebView helpers below, because
        // they all take it.
        context = this;
        ButterKnife.bind(this);
        loadingController = ValreRaLoadingDialog.builder(context).build();
        // The header is hidden here, since the chat page is shown full screen.
        headerLayout.setVisibility(View.GONE);
        WebViewManager.create(context).configure(webView);
        webView.setWebViewClient(new AppWebViewClient(context) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every finished page load closes the loading dialog, including loads started by a
                // reload.
                hideLoading();
            }

            @Override
            public void onSchemeAction(String query) {
                // Any scheme action closes the screen, whatever the query says.
                ChatBotActivity.this.finish();
            }
        });
        final ChatBotActivity activity = this;
        // The chrome client calls this lambda with the page's callback, and openFileChooser stores
        // it in the field for the later result.
        webView.setWebChromeClient(new CustomWebChromeClient(filePathCallback -> {
            activity.openFileChooser(filePathCallback);
        }));
        showLoading();
        // File.separator is "/" on Android, so the URL is the base URL followed by
        // "/etc/happytalk".
        String url = UrlConfig.baseUrl + File.separator + "etc/happytalk";
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not close the screen by itself. The screen
        // closes only through finish, for example from onSchemeAction.
        webView.loadUrl("javascript:ht.endChat()");
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not left attached to a destroyed
        // window.
        hideLoading();
        super.onDestroy();
    }
}
