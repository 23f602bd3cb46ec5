/*
 * Binds RnWebFragment's webView and refreshLayout from source and fails on a missing or mistyped
 * view. unbind() nulls both fields and throws if called again.
 */
package com.valrera.v2.view.renewal;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.valrera.v2.R;
import com.valrera.v2.widget.ScrollWebView;

import butterknife.internal.Utils;

public class RnWebFragment_ViewBinding implements Unbinder {
  private RnWebFragment target;

  @UiThread
  public RnWebFragment_ViewBinding(RnWebFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ScrollWebView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.web_swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RnWebFragment target = this.target;
    // Because target is nulled first, a second unbind() hits this check instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.refreshLayout = null;
  }
}
