/*
 * Binds the dialog's WebView, ProgressBar and link TextView from the inflated layout and wires the
 * link and dismiss buttons to onDirect and onDismiss. The two click views are kept so unbind can
 * detach their listeners and drop the references. unbind clears target first, so a second call
 * throws.
 */
package com.valrera.v2.dialog;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrera.v2.R;

public class WooriDialog_ViewBinding implements Unbinder {
    private WooriDialog target;

    private View linkView;
    private View dismissView;

    @UiThread
    public WooriDialog_ViewBinding(WooriDialog target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);

        View view;
        // One lookup serves both the tvLinkMove field and its click handler; castView then checks
        // that the view is a TextView.
        view = Utils.findRequiredView(source, R.id.buttonLink, "field 'tvLinkMove' and method 'onDirect'");
        target.tvLinkMove = Utils.castView(view, R.id.buttonLink, "field 'tvLinkMove'", TextView.class);
        linkView = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled on the main thread, so onDirect is not run twice for one burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDirect();
            }
        });

        // The dismiss button has no field of its own; only its listener is bound.
        view = Utils.findRequiredView(source, R.id.buttonDismiss, "method 'onDismiss'");
        dismissView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDismiss();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WooriDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.progressBar = null;
        target.tvLinkMove = null;

        // Listeners are removed before the views are dropped, so the views no longer call into the
        // dialog.
        linkView.setOnClickListener(null);
        linkView = null;
        dismissView.setOnClickListener(null);
        dismissView = null;
    }
}
