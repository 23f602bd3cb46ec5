/*
 * Sets GnbWebFragment's webView and refreshLayout fields to the views with matching ids in the
 * source view, and sets both back to null in unbind. No click listeners are attached, so unbind
 * only clears the two fields, and a second call throws because the target has already been
 * cleared.
 */
package com.valrera.v2.r2.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.valrera.v2.R;
import com.valrera.v2.widget.ScrollWebView;

import butterknife.internal.Utils;

public class GnbWebFragment_ViewBinding implements Unbinder {
    private GnbWebFragment target;

    @UiThread
    public GnbWebFragment_ViewBinding(GnbWebFragment target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ScrollWebView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.web_swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GnbWebFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.refreshLayout = null;
    }
}
