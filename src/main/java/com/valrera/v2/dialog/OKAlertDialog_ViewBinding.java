/*
 * Fills OKAlertDialog's five view fields from the inflated layout. It attaches click listeners
 * that route the cancel row to onCancel and the confirm row to onConfirm. Each required view is
 * checked for presence and type when binding. unbind() nulls the fields and detaches both
 * listeners, and a second unbind() throws.
 */
package com.valrera.v2.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OKAlertDialog_ViewBinding implements Unbinder {
  private OKAlertDialog target;

  private View cancelView;

  private View confirmView;

  @UiThread
  public OKAlertDialog_ViewBinding(OKAlertDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.alert_title_tv, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.alert_message_tv, "field 'tvMessage'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.alert_confirm_tv, "field 'tvConfirm'", TextView.class);
    View view;
    // One view serves both as the lyCancel field and as the cancel click target. castView checks
    // that it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.alert_cancel_ly, "field 'lyCancel' and method 'onCancel'");
    target.lyCancel = Utils.castView(view, R.id.alert_cancel_ly, "field 'lyCancel'", LinearLayout.class);
    cancelView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one tap cannot run
    // onCancel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel();
      }
    });
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.alert_cancel_tv, "field 'tvCancel'", TextView.class);
    // The confirm row has only a click handler and no field. The text inside it is bound
    // separately as tvConfirm.
    view = Utils.findRequiredView(source, R.id.alert_confirm_ly, "method 'onConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OKAlertDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMessage = null;
    target.tvConfirm = null;
    target.lyCancel = null;
    target.tvCancel = null;

    // Removing the listeners drops the views' references back to the dialog through the anonymous
    // handlers.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
