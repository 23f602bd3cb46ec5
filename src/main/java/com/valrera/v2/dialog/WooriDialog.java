/*
 * Shows a centred dialog sized to the screen, with an optional web page and a link button that
 * hands a link back to the caller. The Builder stores url, link and callback. build() wraps the
 * callback so the dialog always has one, and the Builder's callback is looked up only when the
 * button is pressed. onCreate sizes the window and hides the link button when there is no usable
 * link. It also loads the url while a progress bar shows until the page finishes.
 */
package com.valrera.v2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;

import app.util.WebViewManager;

import ui.CustomWebChromeClient;

public class WooriDialog extends Dialog {

    @BindView(R.id.webView) WebView webView;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.buttonLink) TextView tvLinkMove;

    private Context context;
    private String url;
    private String label;
    private String link;
    private Callback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rn_woori);

        ButterKnife.bind(this);

        // For example a 1080 x 2340 pixel display gives a dialog 918 pixels wide (set below) and
        // 1638 pixels high; the int casts drop any fraction.
        int dialogHeight = (int)(context.getResources().getDisplayMetrics().heightPixels * 0.70); // 높이는 화면의 70%
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85); // 가로사이즈는 화면 85%
            lp.height = dialogHeight;
            lp.gravity = Gravity.CENTER;
            lp.dimAmount = 0.5f;

            window.setAttributes(lp);
        }

        // INVISIBLE keeps the button's space in the layout; onDirect later checks this visibility,
        // so a hidden button never reports a link.
        if (TextUtils.isEmpty(link) || UrlConfig.BASE_URL.equals(link)) {
            tvLinkMove.setVisibility(View.INVISIBLE);
        }

        // With a url, shown before loading and hidden only by onPageFinished; without one it is
        // not shown.
        progressBar.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        // Without a url the WebView is neither configured nor loaded.
        if (!TextUtils.isEmpty(url)) {
            WebViewManager.create(context).configure(webView);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    progressBar.setVisibility(View.GONE);
                }
            });
            webView.setWebChromeClient(new CustomWebChromeClient());

            webView.loadUrl(url);
        }
    }

    @OnClick(R.id.buttonDismiss)
    void onDismiss() {
        dismiss();
    }

    @OnClick(R.id.buttonLink)
    void onDirect() {
        // Only a visible button reports; a null link is passed on as an empty string, and the
        // dialog closes after the callback returns.
        if (tvLinkMove.getVisibility() == View.VISIBLE) {
            String linkVal = TextUtils.isEmpty(link) ? "" : link;

            callback.onResult(linkVal);
            dismiss();
        }
    }

    private WooriDialog(Context context, String url, String label, String link, @NonNull Callback callback) {
        super(context);

        this.context = context;
        this.url = url;
        this.label = label;
        this.link = link;
        this.callback = callback;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public interface Callback {
        void onResult(String link);
    }

    public static class Builder {
        private Context context;
        private String url;
        private String label;
        private String link;
        private Callback callback;

        /**
         * Drops the result when no callback was set; it reads the field at call time, so
         * setCallback after build() still takes effect.
         */
        private void notifyCallback(String link) {
            if (callback != null) {
                callback.onResult(link);
            }
        }

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setReturnUrl(String link) {
            this.link = link;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public WooriDialog build() {
            // The lambda keeps a reference to this Builder, so the dialog's callback is never null
            // even without setCallback.
            return new WooriDialog(context, url, label, link, (result)-> { notifyCallback(result); });
        }
    }

}
