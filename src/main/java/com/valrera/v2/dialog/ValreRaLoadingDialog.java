/*
 * Shows a non-cancelable loading dialog with a shimmering logo chosen by device country.
 * LoadingController drives it. builder(context).build() creates the dialog and a controller that
 * share the builder's context, dialog and handler. start() makes a main-looper handler and posts
 * message 303, which shows the dialog and schedules message 304 to dismiss it after 10000 ms.
 * cancel() hides a showing dialog and removes both pending messages, so a show that has not yet
 * run is dropped.
 */
package com.valrera.v2.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrera.v2.R;
import com.wenhui.shimmerimageview.ShimmerImageView;

import app.util.AppLog;
import app.util.DeviceUtils;

import java.util.Locale;

/**
 * ValreRa loading对话框
 */
public class ValreRaLoadingDialog extends Dialog {

    /**
     * Used to pick the logo drawable, and read by the controller to check whether the Activity is
     * finishing.
     */
    private Context context;

    @BindView(R.id.shimmerLogo)
    ShimmerImageView logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉自定义对话框的标题
        this.setContentView(R.layout.dialog_valrera_loading);// 设置布局的xml文件
        ButterKnife.bind(this);
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.CENTER;
            attributes.dimAmount = 0.5f;
            window.setAttributes(attributes);
        }
        this.setCancelable(false);
        // logo国际化
        boolean isKorean = Locale.KOREA.getCountry().equalsIgnoreCase(DeviceUtils.getCountryCode(context));
        if (isKorean) {
            logo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_vertical_ci_ko));
        } else {
            logo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_vertical_ci_en));
        }
    }

    @Override
    public void show() {
        // The first super.show() triggers onCreate, so logo is bound only afterwards. If it is
        // still null the dialog closes immediately instead of starting the shimmer.
        super.show();
        try {
            if (logo == null) {
                dismiss();
                return;
            }
            logo.startShimmer();
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
            dismiss();
        }
    }

    private ValreRaLoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public static LoadingDialogBuilder builder(Context context) {
        return new LoadingDialogBuilder(context);
    }

    /**
     * loading对话框建造器
     */
    public static class LoadingDialogBuilder {

        private Context context;
        /**
         * Shared with LoadingController through the builder. It is null until build() runs.
         */
        private ValreRaLoadingDialog dialog;
        /**
         * Null until start() runs. When cancel() is called before that, the removeMessages call
         * throws and the exception is swallowed.
         */
        private Handler handler;

        private LoadingDialogBuilder(Context context) {
            this.context = context;
        }

        public LoadingController build() {
            dialog = new ValreRaLoadingDialog(context);
            return new LoadingController(this);
        }
    }

    /**
     * loading对话框控制
     */
    public static class LoadingController {

        private LoadingDialogBuilder builder;

        public LoadingController(LoadingDialogBuilder builder) {
            this.builder = builder;
        }

        public void cancel() {
            if (builder.dialog != null) {
                if (builder.dialog.isShowing()) {
                    // The shimmer is stopped only for a showing dialog. A dialog that was never
                    // shown just has its queued messages removed.
                    builder.dialog.logo.stopShimmer();
                    builder.dialog.dismiss();
                }
                try {
                    // Messages are removed only from the handler made by the most recent start().
                    // Each start() replaces the handler.
                    builder.handler.removeMessages(303);
                    builder.handler.removeMessages(304);
                } catch (Exception e) {
                }
            }
        }

        public void start() {
            try {
                builder.handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        switch (msg.what) {
                            case 303:
                                try {
                                    // The context must be an Activity; otherwise the cast throws,
                                    // the error is logged and nothing is shown. The isShowing
                                    // check prevents a second show() of a dialog already on
                                    // screen.
                                    if (!((Activity) builder.context).isFinishing() && !builder.dialog.isShowing()) {
                                        builder.dialog.show();
                                        // The dialog closes by itself after 10 seconds even if
                                        // cancel() is never called, for example when a page never
                                        // finishes loading.
                                        builder.handler.sendEmptyMessageDelayed(304, 10000);
                                    }
                                } catch (Exception e) {
                                    AppLog.warn(e.getMessage());
                                }
                                break;
                            case 304:
                                try {
                                    builder.dialog.dismiss();
                                } catch (Exception e) {
                                    AppLog.reportError(e);
                                }
                                break;
                        }
                    }
                };
                // Posting to the main looper makes show() run on the main thread, later than the
                // caller's current work.
                builder.handler.sendEmptyMessage(303);
            } catch (Exception e) {
                AppLog.warn(e.getMessage());
            }
        }
    }
}
