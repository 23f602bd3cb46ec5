/*
 * Connects MySizeActivity to its layout. The constructor stores the required web view in the
 * activity and forwards back-layout clicks to onBack, keeping that view so unbind can detach its
 * listener. unbind reverses both steps.
 */
package com.valrera.v2.r2.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrera.v2.R;
import com.valrera.v2.widget.ScrollWebView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MySizeActivity_ViewBinding implements Unbinder {
  private MySizeActivity target;

  private View backLayoutView;

  /**
   * Both lookups are required: a missing id, or a view that is not a ScrollWebView, throws. The
   * quoted text names the field or method in the error message.
   */
  @UiThread
  public MySizeActivity_ViewBinding(final MySizeActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ScrollWebView.class);
    view = Utils.findRequiredView(source, R.id.backLayout, "method 'onBack'");
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MySizeActivity target = this.target;
    // Clearing target before anything else makes a second unbind throw here, rather than touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
  }
}
