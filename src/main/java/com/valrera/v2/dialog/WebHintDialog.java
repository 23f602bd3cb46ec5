/*
 * Shows a web page in a transparent, title-less dialog, loading the url by GET, or by POST when
 * post data is given. The Builder collects the url and optional body, and build() rejects an empty
 * url. onCreate then binds the WebView, creates the loading indicator and installs a client. That
 * client starts the indicator when a page starts, cancels it when a page finishes, and closes the
 * dialog on a load error, a scheme action or a query link. dismiss() cancels the indicator before
 * closing.
 */
package com.valrera.v2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrera.v2.R;

import app.util.AppLog;
import app.util.AppWebViewClient;
import app.util.WebViewManager;

import ui.CustomWebChromeClient;

public class WebHintDialog extends Dialog {

    @BindView(R.id.readme_web) WebView webView;

    private Context context;
    private String url;
    private String postData;

    /**
     * Created in onCreate, so it is null until the dialog is first shown; dismiss() checks for
     * that before cancelling.
     */
    private ValreRaLoadingDialog.LoadingController loadingHandle;

    @Override
    public void dismiss() {
        if (loadingHandle != null) {
            // A failure while cancelling is only logged, so super.dismiss() below still runs and
            // the dialog closes.
            try {
                loadingHandle.cancel();
            } catch (Exception e) {
                AppLog.warn(e.getMessage());
            }
        }

        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_product_readme);

        // Binding needs the inflated layout, so it comes after setContentView; it fills the
        // webView field.
        ButterKnife.bind(this);

        loadingHandle = ValreRaLoadingDialog.builder(context).build();

        WebViewManager.create(context).configure(webView);
        webView.setWebViewClient(new AppWebViewClient(context) {

            @Override
            public void onReceivedError(WebView view, int errorCode, String message, String url) {
                super.onReceivedError(view, errorCode, message, url);

                WebHintDialog.this.dismiss();
            }

            @Override
            public void onSchemeAction(String url) {
                super.onSchemeAction(url);

                WebHintDialog.this.dismiss();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                loadingHandle.cancel();

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                loadingHandle.start();
            }

            @Override
            public void openPageFromQuery(String link) {
                WebHintDialog.this.dismiss();
            }

        });
        webView.setWebChromeClient(new CustomWebChromeClient());
        webView.setInitialScale(100);
        webView.setBackgroundColor(Color.TRANSPARENT);

        // A non-empty body switches to POST, sending the bytes of postData in the platform default
        // charset; a null or empty body loads the url by GET.
        if (TextUtils.isEmpty(postData)) {
            webView.loadUrl(url);
        } else {
            webView.postUrl(url, postData.getBytes());
        }
    }

    private WebHintDialog(Context context, String url, String postData) {
        super(context, R.style.Theme_Transparent);

        this.context = context;
        this.url = url;
        this.postData = postData;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private Context context;
        private String url;
        private String postData;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Sets both values; setUrl alone leaves any body set earlier in place, so the dialog would
         * still POST.
         */
        public Builder setUrlAndPostData(String url, String postData) {
            this.url = url;
            this.postData = postData;
            return this;
        }

        public WebHintDialog build() {
            // A null or empty url fails here with IllegalAccessError, before any dialog is
            // created.
            if (TextUtils.isEmpty(url)) {
                throw new IllegalAccessError("Load url is not found.");
            }

            return new WebHintDialog(context, url, postData);
        }
    }
}
