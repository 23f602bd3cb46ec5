/*
 * Binds ShoppingBagActivity's tvHeader and webView fields from the support_ layout ids. Clicks on
 * support_back_ly reach onBack through a debounced listener. unbind clears target, nulls both
 * fields and removes the back listener; a repeated call throws IllegalStateException.
 */
package com.valrera.v2.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrera.v2.R;
import com.valrera.v2.widget.ScrollWebView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShoppingBagActivity_ViewBinding implements Unbinder {
  private ShoppingBagActivity target;

  private View viewBack;

  @UiThread
  public ShoppingBagActivity_ViewBinding(ShoppingBagActivity target, View source) {
    this.target = target;

    View view;
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.support_header_tv, "field 'tvHeader'", TextView.class);
    // The view must be a ScrollWebView, or the cast fails at bind time.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ScrollWebView.class);
    view = Utils.findRequiredView(source, R.id.support_back_ly, "method 'onBack'");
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
    ShoppingBagActivity target = this.target;
    // The null check on target is the single-use guard: the line after it clears target, so any
    // later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeader = null;
    target.webView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
