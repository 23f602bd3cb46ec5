/*
 * Shows a banner's web page in a centered, dimmed, non-cancelable dialog and turns the page's
 * actions into listener callbacks. NoticeDialogBuilder collects the context, the banner and a
 * listener, then builds the dialog through a private constructor. onCreate binds the web view,
 * installs a client whose action handlers call the listener and then dismiss the dialog, and loads
 * BASE_URL plus the banner's path. A loading controller is created in onCreate and started just
 * before the load. It is cancelled when the page finishes and again in dismiss().
 */
package com.valrera.v2.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.widget.ScrollWebView;

import app.model2.BannerList;
import app.util.ActivityIntents;
import app.util.AppLog;
import app.util.AppWebViewClient;
import app.util.WebViewManager;

import java.util.Map;

import ui.CustomWebChromeClient;

public class NoticeDialog extends Dialog {

    private Context context;
    /**
     * Must be set through setNotice before the dialog is shown, because onCreate calls
     * info.getUrl() and a null banner throws there.
     */
    private BannerList.Banner info;
    private NoticeDialogListener callback;
    /**
     * Null until onCreate runs, which is why dismiss() checks it before cancelling.
     */
    private ValreRaLoadingDialog.LoadingController loadingController;

    @BindView(R.id.dialog_notice_frame)
    ScrollWebView webView;

    @Override
    public void dismiss() {
        // dismiss() can run before onCreate, leaving the controller null. Errors from cancel are
        // only logged, so super.dismiss() still runs.
        if (loadingController != null) {
            try {
                loadingController.cancel();
            } catch (Exception e) {
                AppLog.warn(e.getMessage());
            }
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request has to come before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉自定义对话框的标题
        this.setContentView(R.layout.dialog_notice);// 设置布局的xml文件
        // Binding must follow setContentView so that dialog_notice_frame can be found and assigned
        // to webView.
        ButterKnife.bind(this);
        Window window = this.getWindow();
        if (window != null) {
            // The transparent window background lets only the layout and web page show, while
            // dimAmount 0.5 half-darkens the screen behind.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.CENTER;
            attributes.dimAmount = 0.5f;
            window.setAttributes(attributes);
        }
        // Back presses and outside touches do not close the dialog, so only the page's actions
        // close it.
        this.setCancelable(false);

        loadingController = ValreRaLoadingDialog.builder(context).build();
        WebViewManager.create(context).configure(webView);
        webView.setWebViewClient(new AppWebViewClient(context) {
            @Override
            public void onSchemeAction(String action) {
                // An action equal to "goapp" reports onGoApp. Any other scheme action reports
                // onResult(false). Either way the dialog closes.
                if ("goapp".equals(action)) callback.onGoApp();
                else callback.onResult(false);
                dismiss();
            }

            @Override
            public void onClosePeriod() {
                callback.onGoApp();
                dismiss();
            }

            @Override
            public void onCloseAction() {
                callback.onResult(true);
                dismiss();
            }

            @Override
            public void openPageFromQuery(String querys) {
                // Example: the query title=New+Event&url=/event/1 gives the title "New Event" and
                // the url BASE_URL + "/event/1". A missing url stays "" and becomes BASE_URL
                // alone.
                Map<String, String> params = parseQuery(querys);
                try {
                    String title = "";
                    if (params.containsKey("title")) {
                        // 转换 + 为空格
                        title = params.get("title").replaceAll("\\+", " ");
                    }
                    String url = "";
                    if (params.containsKey("url")) {
                        url = params.get("url");
                    }
                    if (!url.startsWith("https") && !url.startsWith("http")) {
                        // 转译为全路径
                        url = UrlConfig.BASE_URL + url;
                    }
                    Intent intent = ActivityIntents
                            .supportWebBuilder(context)
                            .setTitle(title)
                            .setUrl(url)
                            .build();
                    try {
                        // If the context is not an Activity, the cast throws after startActivity
                        // has already run. The error is then logged and reported, but the page is
                        // still open.
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                    } catch (Exception e) {
                        AppLog.warnAndReport(e.getMessage());
                    }
                } catch (Exception e) {
                    AppLog.warn(e.getMessage());
                }
                // Runs whether or not the launch succeeded, so the caller always gets
                // onResult(true) for an open-page action.
                callback.onResult(true);
                dismiss();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only hides the loading dialog. The notice itself stays open until the page
                // triggers an action.
                loadingController.cancel();
            }

            @Override
            public void onGnbSelection() {
                callback.onSkip();
                dismiss();
            }
        });
        webView.setWebChromeClient(new CustomWebChromeClient());
        // An initial scale of 100 renders the page at 100 percent. The transparent background lets
        // the transparent window show through the page.
        webView.setInitialScale(100);
        webView.setBackgroundColor(Color.TRANSPARENT);
        String url = UrlConfig.BASE_URL + info.getUrl();
        AppLog.debug(url);
        // start() only posts a message to the main looper, so the loading dialog appears after
        // onCreate returns, over this dialog.
        loadingController.start();
        webView.loadUrl(url);
    }

    /**
     * callback is the builder's forwarding wrapper, not the caller's listener itself.
     */
    private NoticeDialog(Context context, BannerList.Banner info, @NonNull NoticeDialogListener callback) {
        super(context);
        this.context = context;
        this.info = info;
        this.callback = callback;
    }

    public static NoticeDialogBuilder newBuilder(Context context) {
        return new NoticeDialogBuilder(context);
    }

    /**
     * onResult carries true from the close and open-page actions and false from unrecognised
     * scheme actions.
     */
    public interface NoticeDialogListener {
        void onResult(boolean top);

        void onGoApp();

        void onSkip();

    }

    /**
     * Chain setNotice and setListener, then call build(). Nothing is validated until the dialog is
     * created and shown.
     */
    public static class NoticeDialogBuilder {

        private Context context;
        private BannerList.Banner info;
        private NoticeDialogListener listener;

        private NoticeDialogBuilder(Context context) {
            this.context = context;
        }

        public NoticeDialog build() {
            // The wrapper reads the builder's listener each time a callback fires, so setListener
            // after build() still applies. A null listener throws when any callback fires.
            return new NoticeDialog(context, info, new NoticeDialogListener() {
                @Override
                public void onResult(boolean top) {
                    listener.onResult(top);
                }

                @Override
                public void onGoApp() {
                    listener.onGoApp();
                }

                @Override
                public void onSkip() {
                    listener.onSkip();
                }
            });
        }

        public NoticeDialogBuilder setNotice(BannerList.Banner info) {
            this.info = info;
            return this;
        }

        public NoticeDialogBuilder setListener(NoticeDialogListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
