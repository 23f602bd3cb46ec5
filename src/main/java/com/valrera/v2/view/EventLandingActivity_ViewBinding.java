/*
 * ButterKnife binding for EventLandingActivity, run when ButterKnife.bind is called. It fills four
 * view fields from a root view and attaches debounced click listeners. The top, share and back
 * views forward their clicks to onNavigatorTop, onNavigatorShare and onBack. Those three views are
 * kept so unbind can detach their listeners and clear the activity's fields, and unbind can run
 * only once.
 */
package com.valrera.v2.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrera.v2.R;
import com.valrera.v2.widget.ScrollWebView;

public class EventLandingActivity_ViewBinding implements Unbinder {
  private EventLandingActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View viewNavigatorTop;

  private View viewNavigatorShare;

  private View viewBack;

  @UiThread
  public EventLandingActivity_ViewBinding(final EventLandingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an error naming the field if its id is missing or has the wrong
    // type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", ScrollWebView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.event_header_tv, "field 'tvTitle'", TextView.class);
    // One view serves as both field and click target. findRequiredView locates it, castView checks
    // its type for the field, and the message names both uses for errors.
    view = Utils.findRequiredView(source, R.id.event_navigator_top, "field 'ivNavigatorTop' and method 'onNavigatorTop'");
    target.ivNavigatorTop = Utils.castView(view, R.id.event_navigator_top, "field 'ivNavigatorTop'", ImageView.class);
    viewNavigatorTop = view;
    // The debouncing listener drops rapid repeated clicks, so one tap scrolls to the top only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavigatorTop();
      }
    });
    view = Utils.findRequiredView(source, R.id.event_navigator_share, "field 'ivNavigatorShare' and method 'onNavigatorShare'");
    target.ivNavigatorShare = Utils.castView(view, R.id.event_navigator_share, "field 'ivNavigatorShare'", ImageView.class);
    viewNavigatorShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavigatorShare();
      }
    });
    // The back layout is bound only for clicks and has no field in the activity, so only the
    // listener view is stored.
    view = Utils.findRequiredView(source, R.id.event_back_ly, "method 'onBack'");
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
    EventLandingActivity target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.tvTitle = null;
    target.ivNavigatorTop = null;
    target.ivNavigatorShare = null;

    // Removing the listeners stops the views from calling into an activity whose fields are
    // already cleared.
    viewNavigatorTop.setOnClickListener(null);
    viewNavigatorTop = null;
    viewNavigatorShare.setOnClickListener(null);
    viewNavigatorShare = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
