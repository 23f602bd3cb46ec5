/*
 * Binds RnWishActivity's lyCart, tvHeaderTitle and webView fields. Clicks on wish_cart_ly go to
 * moveToShoppingBag and clicks on wish_back_ly go to onBack. lyCart is found once and cast, so one
 * view serves as the field, the listener host and viewCart. unbind clears target first, so calling
 * it twice throws IllegalStateException; it then nulls the three fields and detaches both
 * listeners.
 */
package com.valrera.v2.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RnWishActivity_ViewBinding implements Unbinder {
  private RnWishActivity target;

  private View viewCart;

  private View viewBack;

  @UiThread
  public RnWishActivity_ViewBinding(RnWishActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.wish_cart_ly, "field 'lyCart' and method 'moveToShoppingBag'");
    target.lyCart = Utils.castView(view, R.id.wish_cart_ly, "field 'lyCart'", LinearLayout.class);
    viewCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moveToShoppingBag();
      }
    });
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.wish_title, "field 'tvHeaderTitle'", TextView.class);
    // Bound as a plain WebView, while the search and shopping bag bindings require ScrollWebView
    // for the same id.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.wish_back_ly, "method 'onBack'");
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
    RnWishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyCart = null;
    target.tvHeaderTitle = null;
    target.webView = null;

    // Removing the listeners drops the anonymous listener objects, which capture the activity.
    viewCart.setOnClickListener(null);
    viewCart = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
