/*
 * Looks up the web layout, the WebView and the progress bar by id in the given root view and
 * assigns them to the RnHomeWebFragment fields, then nulls all three on unbind. The fragment calls
 * bind in createView and keeps no reference to the returned Unbinder.
 */
package com.valrera.v2.view.renewal;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.Utils;

public class RnHomeWebFragment_ViewBinding implements Unbinder {
    private RnHomeWebFragment target;

    @UiThread
    public RnHomeWebFragment_ViewBinding(RnHomeWebFragment target, View source) {
        this.target = target;

        this.target.webLayout = Utils.findRequiredViewAsType(source, R.id.webLayout, "field 'webLayout'", ConstraintLayout.class);
        this.target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        this.target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is captured and cleared before the fields are nulled, so a second unbind sees
        // null and throws.
        RnHomeWebFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.webLayout = null;
            target.webView = null;
            target.progressBar = null;
        }
    }
}
