/*
 * Connects HSimpleMessageDialog's fields and click handlers to the views of its inflated layout.
 * The constructor looks up each required view by id and stores the four view references in the
 * dialog. It also attaches debouncing click listeners that call onCancel for the
 * dialog_simple_cancel row and onConfirm for the dialog_simple_confirm view. unbind reverses this
 * by clearing the dialog's fields and both listeners.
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

public class HSimpleMessageDialog_ViewBinding implements Unbinder {
  private HSimpleMessageDialog target;

  /**
   * Kept only so that unbind can remove the listener from the cancel row.
   */
  private View cancelView;

  private View confirmView;

  @UiThread
  public HSimpleMessageDialog_ViewBinding(HSimpleMessageDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent, so a layout missing any of these ids fails
    // at bind time rather than later.
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.dialog_simple_message, "field 'tvMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_simple_cancel, "field 'lyCancel' and method 'onCancel'");
    // The same view is both the lyCancel field and the cancel click target, so taps anywhere on
    // the row, not only on the cancel TextView, reach onCancel.
    target.lyCancel = Utils.castView(view, R.id.dialog_simple_cancel, "field 'lyCancel'", LinearLayout.class);
    cancelView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap runs onCancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancel();
      }
    });
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    // dialog_simple_confirm is looked up only for its click. No field keeps it, unlike the confirm
    // TextView bound above.
    view = Utils.findRequiredView(source, R.id.dialog_simple_confirm, "method 'onConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HSimpleMessageDialog target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.lyCancel = null;
    target.confirm = null;
    target.cancel = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
