/*
 * Binds WishActivity's header, badge and web view fields from the inflated layout and routes
 * clicks on the back area and the header cart area to onBack and moveToShoppingBag; unbind undoes
 * all of it.
 */
package com.valrera.v2.r2.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WishActivity_ViewBinding implements Unbinder {

  private WishActivity target;

  private View wishBackView;
  private View headerCartView;

  @UiThread
  public WishActivity_ViewBinding(final WishActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, so the layout must
    // contain all six views.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.wish_title, "field 'tvHeaderTitle'", TextView.class);
    target.badgeLayout = Utils.findRequiredViewAsType(source, R.id.badgeLayout, "field 'badgeLayout'", ConstraintLayout.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'badge'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);

    wishBackView = Utils.findRequiredView(source, R.id.wish_back_ly, "method 'onBack'");
    // The debouncing listener ignores rapid repeated taps, so one tap cannot navigate twice.
    wishBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });

    headerCartView = Utils.findRequiredView(source, R.id.headerCartLayout, "method 'moveToShoppingBag'");
    headerCartView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moveToShoppingBag();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WishActivity target = this.target;
    // A second unbind call fails here, so each binding can be unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing fields and listeners drops the references between the activity and its views in
    // both directions.
    target.tvHeaderTitle = null;
    target.badgeLayout = null;
    target.badge = null;
    target.webView = null;

    wishBackView.setOnClickListener(null);
    wishBackView = null;
    headerCartView.setOnClickListener(null);
    headerCartView = null;
  }
}
