/*
 * Shows a centred dialog that cannot be cancelled, with an info image and a confirm button.
 * Pressing confirm closes the dialog and then reports the confirmation. Dialogs can only be made
 * through Builder. Builder gives each one a listener that forwards to the caller's listener only
 * when one was set.
 */
package com.valrera.v2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.valrera.v2.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class PermissionDialog extends Dialog {

    /**
     * Shows the info drawable loaded in onCreate.
     */
    @BindView(R.id.dialog_permission_iv) ImageView ivContents;

    public interface ConfirmListener {
        void onConfirmed();
    }

    private Context context;
    private ConfirmListener confirmListener;

    /**
     * Private, so every instance comes from Builder.build and receives a non-null listener.
     */
    private PermissionDialog(Context context, ConfirmListener listener)
    {
        super(context);
        this.context = context;
        this.confirmListener = listener;
    }

    /**
     * Dismisses before notifying, so the listener runs after the dialog has been told to close.
     */
    @OnClick(R.id.dialog_permission_confirm) void onConfirm()
    {
        dismiss();
        confirmListener.onConfirmed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_permission);
        ButterKnife.bind(this);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);
        }

        // The drawable is loaded through Glide with disk and memory caching both off, so it is
        // loaded again each time the dialog is created.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_permission_info);
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        options.skipMemoryCache(true);
        Glide.with(context).load(drawable).apply(options).into(ivContents);

        // Back presses and outside touches do not close the dialog; confirm is the button that
        // does.
        setCancelable(false);
    }


    public static Builder newBuilder(Context context)
    {
        return new Builder(context);
    }

    public static class Builder {

        private Context context;
        private ConfirmListener listener;

        private Builder(Context context)
        {
            this.context = context;
        }

        public Builder setConfirmListener(ConfirmListener listener)
        {
            this.listener = listener;
            return this;
        }

        public PermissionDialog build()
        {
            // The lambda calls notifyConfirm when confirm is pressed, so it uses whichever
            // listener the builder holds at that moment, including one set after build.
            return new PermissionDialog(context, () -> notifyConfirm());
        }

        private void notifyConfirm()
        {
            if (listener != null) listener.onConfirmed();
        }
    }
}
