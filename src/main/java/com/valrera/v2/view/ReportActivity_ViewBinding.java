/*
 * Looks up the report screen's header text, swipe refresh layout, web view and two icons in a view
 * tree, stores them on the activity, and wires three clickable views to the activity's handlers.
 * The constructor does all the work and throws at once if a required id is missing or has the
 * wrong type. unbind reverses it exactly once: it nulls the activity's fields and removes each
 * listener, so the views stop holding the activity.
 */
package com.valrera.v2.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrera.v2.R;
import com.valrera.v2.widget.ScrollWebView;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  /**
   * Kept only so unbind can detach this view's listener; the activity's historyBack field points
   * at the same view.
   */
  private View historyBackView;

  private View navigatorTopView;

  private View backView;

  @UiThread
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitleHeader = Utils.findRequiredViewAsType(source, R.id.support_header_tv, "field 'tvTitleHeader'", TextView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ScrollWebView.class);
    view = Utils.findRequiredView(source, R.id.support_history_back, "field 'historyBack' and method 'onHistoryBack'");
    target.historyBack = Utils.castView(view, R.id.support_history_back, "field 'historyBack'", ImageView.class);
    historyBackView = view;
    // Clicks go through a debouncing listener, so a rapid repeat tap is dropped instead of calling
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHistoryBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.support_navigator_top, "field 'ivTop' and method 'onNavigatorTop'");
    target.ivTop = Utils.castView(view, R.id.support_navigator_top, "field 'ivTop'", ImageView.class);
    navigatorTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNavigatorTop();
      }
    });
    // This view has no field on the activity; the click handler is its only binding, so backView
    // is the only reference unbind can use to clear it.
    view = Utils.findRequiredView(source, R.id.support_back_ly, "method 'onBack'");
    backView = view;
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
    ReportActivity target = this.target;
    // Nulling target first makes a second unbind throw here instead of touching views that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleHeader = null;
    target.swipeRefresh = null;
    target.webView = null;
    target.historyBack = null;
    target.ivTop = null;

    historyBackView.setOnClickListener(null);
    historyBackView = null;
    navigatorTopView.setOnClickListener(null);
    navigatorTopView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
