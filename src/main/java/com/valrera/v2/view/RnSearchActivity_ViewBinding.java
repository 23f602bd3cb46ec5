/*
 * Binds RnSearchActivity's webView field and sends clicks on search_back_ly to onBack, then undoes
 * both in unbind. The back view is kept in viewBack only so its listener can be removed later.
 * unbind clears target first, so a second call throws IllegalStateException.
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

public class RnSearchActivity_ViewBinding implements Unbinder {
  private RnSearchActivity target;

  private View viewBack;

  @UiThread
  public RnSearchActivity_ViewBinding(RnSearchActivity target, View source) {
    this.target = target;

    View view;
    // The cast to ScrollWebView is checked at bind time, so the layout's webView must be that
    // widget type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ScrollWebView.class);
    view = Utils.findRequiredView(source, R.id.search_back_ly, "method 'onBack'");
    viewBack = view;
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
    RnSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
