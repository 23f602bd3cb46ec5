/*
 * Links PermissionDialog's image field and confirm handler to the views of its layout. The
 * constructor requires both views to exist and routes confirm taps through a debouncing listener
 * to onConfirm. unbind clears the field and the listener, and it throws if called a second time.
 */
package com.valrera.v2.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrera.v2.R;

public class PermissionDialog_ViewBinding implements Unbinder {
  private PermissionDialog target;

  /**
   * Kept so unbind can remove the confirm listener.
   */
  private View viewConfirm;

  @UiThread
  public PermissionDialog_ViewBinding(final PermissionDialog target, View source) {
    this.target = target;

    View view;
    target.ivContents = Utils.findRequiredViewAsType(source, R.id.dialog_permission_iv, "field 'ivContents'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.dialog_permission_confirm, "method 'onConfirm'");
    viewConfirm = view;
    // Debouncing ignores a tap that comes right after another, so a double tap confirms only once.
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
    PermissionDialog target = this.target;
    // target is cleared on the first unbind, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivContents = null;

    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
