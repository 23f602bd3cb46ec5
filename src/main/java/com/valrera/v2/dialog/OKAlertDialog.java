/*
 * Shows a dimmed, non-cancelable alert with a title, a message, a confirm button and an optional
 * cancel button. AlertDialogBuilder fills in default texts and packs them into an AlertContent. It
 * hands that content and both listeners to a private constructor. onCreate writes the texts into
 * the bound views. A click on either row dismisses the dialog first and then calls that button's
 * listener, if one was set.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrera.v2.R;

public class OKAlertDialog extends Dialog {

    /**
     * A null confirm listener is allowed; the button then only closes the dialog.
     */
    @OnClick(R.id.alert_confirm_ly)
    void onConfirm() {
        dismiss();
        if (confirmListener != null) confirmListener.onClick();
    }

    @OnClick(R.id.alert_cancel_ly)
    void onCancel() {
        // Reachable only when the cancel row is visible, which onCreate allows only when a cancel
        // listener exists.
        dismiss();
        if (cancelListener != null) cancelListener.onClick();
    }

    @BindView(R.id.alert_title_tv)
    TextView tvTitle;
    @BindView(R.id.alert_message_tv)
    TextView tvMessage;
    @BindView(R.id.alert_confirm_tv)
    TextView tvConfirm;
    @BindView(R.id.alert_cancel_ly)
    LinearLayout lyCancel;
    @BindView(R.id.alert_cancel_tv)
    TextView tvCancel;

    private Context context;
    /**
     * Always created by the builder, with title, confirm and cancel texts never empty. The message
     * may be null because it gets no fallback.
     */
    private AlertContent content;
    private AlertActionListener confirmListener;
    private AlertActionListener cancelListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉自定义对话框的标题
        this.setContentView(R.layout.dialog_alert);// 设置布局的xml文件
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
        tvTitle.setText(content.title);
        tvMessage.setText(content.message);
        tvConfirm.setText(content.confirmText);
        // The cancel row starts hidden and is shown only when a cancel listener was given. A
        // cancel text without a listener is therefore never displayed.
        lyCancel.setVisibility(View.GONE);
        if (cancelListener != null) {
            lyCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(content.cancelText);
        }
    }

    private static class AlertContent {
        public String title;
        public String message;
        public String confirmText;
        public String cancelText;

        public AlertContent(String title, String message, String confirmText, String cancelText) {
            this.title = title;
            this.message = message;
            this.confirmText = confirmText;
            this.cancelText = cancelText;
        }
    }

    /**
     * Private, so the only way in is builder(context) followed by build().
     */
    private OKAlertDialog(Context context, AlertContent content, AlertActionListener confirm, AlertActionListener cancel) {
        super(context);
        this.context = context;
        this.content = content;
        this.confirmListener = confirm;
        this.cancelListener = cancel;
    }

    public static class AlertDialogBuilder {

        private Context context;
        private AlertActionListener confirmListener;
        private AlertActionListener cancelListener;
        private String title;
        private String message;
        private String confirmText;
        private String cancelText;

        /**
         * An empty or null title, confirm text or cancel text falls back to a string resource. The
         * fallbacks are written back into the builder, so later build() calls reuse them.
         */
        public OKAlertDialog build() {
            if (TextUtils.isEmpty(title)) title = context.getString(R.string.informationTitle);
            if (TextUtils.isEmpty(confirmText)) confirmText = context.getString(R.string.confirm);
            if (TextUtils.isEmpty(cancelText)) cancelText = context.getString(R.string.cancel);
            return new OKAlertDialog(
                    context
                    , new AlertContent(title, message, confirmText, cancelText)
                    , confirmListener
                    , cancelListener
            );
        }

        private AlertDialogBuilder(Context context) {
            this.context = context;
        }

        public AlertDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * An empty or null text is replaced in build(). The listener may be null, in which case
         * the button still dismisses.
         */
        public AlertDialogBuilder setPositiveButton(String text, AlertActionListener listener) {
            this.confirmText = text;
            this.confirmListener = listener;
            return this;
        }

        /**
         * Passing a non-null listener here is what makes the cancel row visible. Passing null
         * keeps it hidden even if text is given.
         */
        public AlertDialogBuilder setNegativeButton(String text, AlertActionListener listener) {
            this.cancelText = text;
            this.cancelListener = listener;
            return this;
        }

        /**
         * Uses the same resource text that build() would fall back to.
         */
        public AlertDialogBuilder setDefaultConfirmButton(AlertActionListener listener) {
            return setPositiveButton(context.getString(R.string.confirm), listener);
        }

        /**
         * Passing null here hides the cancel button despite setting its text.
         */
        public AlertDialogBuilder setDefaultCancelButton(AlertActionListener listener) {
            return setNegativeButton(context.getString(R.string.cancel), listener);
        }
    }

    public static AlertDialogBuilder builder(Context context) {
        return new AlertDialogBuilder(context);
    }

    /**
     * Called after the dialog has already been dismissed.
     */
    public interface AlertActionListener {
        void onClick();
    }
}
