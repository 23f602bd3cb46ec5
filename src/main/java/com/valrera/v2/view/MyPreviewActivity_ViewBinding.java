/*
 * Sets MyPreviewActivity's web view field from the source view and routes debounced taps on the
 * back area to onBack. unbind clears the field and the listener, and a second call throws
 * IllegalStateException.
 */
package com.valrera.v2.view;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrera.v2.R;

public class MyPreviewActivity_ViewBinding implements Unbinder {
  private MyPreviewActivity target;

  /**
   * Held only so unbind can remove its click listener.
   */
  private View viewBack;

  @UiThread
  public MyPreviewActivity_ViewBinding(final MyPreviewActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.my_preview_back_ly, "method 'onBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPreviewActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
