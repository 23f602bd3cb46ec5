/*
 * A confirm-or-cancel message dialog. A fluent Builder collects the message, the two button labels
 * and the two callbacks, then passes them to the private constructor. onCreate inflates
 * dialog_simple, binds the views, sizes the window and applies the texts. The binding class routes
 * taps to onCancel and onConfirm, and each runs its callback before dismissing. The confirm
 * callback reaches the dialog wrapped by the Builder, while the cancel callback is passed as
 * given; a null cancel callback hides the cancel row.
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

public class HSimpleMessageDialog extends Dialog {
    public interface ActionCallback {
        void invoke();
    }

    /**
     * Kept only to read the display metrics when the window is sized in onCreate.
     */
    private Context context;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.dialog_simple_cancel)
    LinearLayout lyCancel;
    private String message;
    @BindView(R.id.dialog_simple_message)
    TextView tvMessage;
    private String confirmText;
    /**
     * Always the Builder's wrapper when built through build, so it is never null in practice.
     */
    private ActionCallback confirmListener;
    private String cancelText;
    /**
     * Passed through unwrapped. Null both skips the call in onCancel and hides the cancel row in
     * onCreate.
     */
    private ActionCallback cancelListener;

    public static class Builder {
        private Context context;
        private String message;
        private String confirmText;
        private ActionCallback confirmListener;
        private String cancelText;
        private ActionCallback cancelListener;

        /**
         * Reads confirmListener at click time, not at build time. A later setConfirm or
         * setOnConfirm on the same Builder therefore changes what an already built dialog calls.
         */
        private void notifyConfirm() {
            ActionCallback actionCallback = this.confirmListener;
            if (actionCallback != null) {
                actionCallback.invoke();
            }
        }

        public Builder setOnCancel(ActionCallback actionCallback) {
            // The empty label makes onCreate leave the layout's cancel text alone, because it only
            // applies a non-empty cancelText.
            this.cancelText = "";
            this.cancelListener = actionCallback;
            return this;
        }

        public Builder setCancel(String text, ActionCallback actionCallback) {
            this.cancelText = text;
            this.cancelListener = actionCallback;
            return this;
        }

        /**
         * Same rule as setOnCancel: the empty text keeps the confirm label from the layout.
         */
        public Builder setOnConfirm(ActionCallback actionCallback) {
            this.confirmText = "";
            this.confirmListener = actionCallback;
            return this;
        }

        public Builder setConfirm(String text, ActionCallback actionCallback) {
            this.confirmText = text;
            this.confirmListener = actionCallback;
            return this;
        }

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call makes a new dialog. Only the confirm callback is wrapped, so the strings and
         * the cancel callback are fixed at this point.
         */
        public HSimpleMessageDialog build() {
            return new HSimpleMessageDialog(this.context, this.message, this.confirmText, new ActionCallback() {
                @Override
                public final void invoke() {
                    HSimpleMessageDialog.Builder.this.notifyConfirm();
                }
            }, this.cancelText, this.cancelListener);
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * Bound to the dialog_simple_cancel row. The callback runs before dismiss is called.
     */
    @OnClick
    void onCancel() {
        ActionCallback actionCallback = this.cancelListener;
        if (actionCallback != null) {
            actionCallback.invoke();
        }
        dismiss();
    }

    /**
     * Bound to the dialog_simple_confirm view. confirmListener here is the Builder's wrapper,
     * which does its own null check on the caller's callback.
     */
    @OnClick
    void onConfirm() {
        ActionCallback actionCallback = this.confirmListener;
        if (actionCallback != null) {
            actionCallback.invoke();
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_simple);
        // Binding must follow setContentView, because it looks the views up in the layout just
        // inflated.
        ButterKnife.bind(this);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The width is 80% of the screen width, truncated to int: a 1080 px wide screen gives
            // 864 px. The height is left as the window had it.
            attributes.width = (int) (this.context.getResources().getDisplayMetrics().widthPixels * 0.8d);
            // Gravity.CENTER centres the dialog, and dimAmount 0.5 half-dims what is behind it.
            attributes.gravity = Gravity.CENTER;
            attributes.dimAmount = 0.5f;
            window.setAttributes(attributes);
        }
        // The back key and outside touches do not close the dialog, so the user closes it through
        // the buttons, and each button runs its callback first.
        setCancelable(false);
        // A null message shows as empty text.
        this.tvMessage.setText(this.message);
        // A null or empty confirmText keeps the label from the layout.
        if (!TextUtils.isEmpty(this.confirmText)) {
            this.confirm.setText(this.confirmText);
        }
        if (!TextUtils.isEmpty(this.cancelText)) {
            this.cancel.setText(this.cancelText);
        }
        // The cancel button is only shown when a cancel callback was given
        this.lyCancel.setVisibility(View.GONE);
        if (this.cancelListener != null) {
            this.lyCancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Private, so dialogs come only from Builder.build.
     */
    private HSimpleMessageDialog(Context context, String message, String confirmText, ActionCallback confirmListener, String cancelText, ActionCallback cancelListener) {
        super(context);
        this.context = context;
        this.message = message;
        this.confirmText = confirmText;
        this.confirmListener = confirmListener;
        this.cancelText = cancelText;
        this.cancelListener = cancelListener;
    }
}
