/*
 * Sets RnMySizeActivity's ScrollWebView field from a root view and routes debounced clicks on the
 * back layout to onBack. unbind clears the field and the listener and can run only once.
 */
package com.valrera.v2.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrera.v2.R;
import com.valrera.v2.widget.ScrollWebView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RnMySizeActivity_ViewBinding implements Unbinder {
  private RnMySizeActivity activity;

  private View backLayoutView;

  @UiThread
  public RnMySizeActivity_ViewBinding(RnMySizeActivity target, View source) {
    this.activity = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ScrollWebView.class);

    backLayoutView = Utils.findRequiredView(source, R.id.backLayout, "method 'onBack'");
    backLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RnMySizeActivity target = activity;
    // A second unbind finds activity already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    activity = null;

    target.webView = null;

    // Removing the listener stops the back layout from holding a reference to the activity.
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
  }
}
