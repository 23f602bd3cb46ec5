/*
 * Binds the dialog's two lists and its warning text, then wires the register, edit and close
 * buttons to onWareHouse, onEdit and onClose through debounced listeners. c, d and e keep the
 * three buttons so unbind can detach them. b keeps the dialog and becomes null on unbind, so a
 * repeated unbind throws.
 */
package com.valrera.v2.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WarehouseOptionDialog_ViewBinding implements Unbinder {
  private WarehouseOptionDialog b;

  private View c;

  private View d;

  private View e;

  @UiThread
  public WarehouseOptionDialog_ViewBinding(final WarehouseOptionDialog target, View source) {
    this.b = target;

    // onCreate sets the adapters on these lists right after binding, so a missing or mistyped id
    // fails here rather than later as a null.
    target.rvSize = Utils.findRequiredViewAsType(source, R.id.option_size_list, "field 'rvSize'", RecyclerView.class);
    target.rvSelected = Utils.findRequiredViewAsType(source, R.id.option_choice_list, "field 'rvSelected'", RecyclerView.class);
    target.tvWarning = Utils.findRequiredViewAsType(source, R.id.option_warning_message, "field 'tvWarning'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.option_button_warehouse, "method 'onWareHouse'");
    c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onWareHouse();
      }
    });
    view = Utils.findRequiredView(source, R.id.option_button_edit, "method 'onEdit'");
    d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.option_button_close, "method 'onClose'");
    e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WarehouseOptionDialog target = b;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    b = null;

    target.rvSize = null;
    target.rvSelected = null;
    target.tvWarning = null;

    // Detaching the listeners before dropping the references keeps the buttons from calling into
    // an unbound dialog.
    c.setOnClickListener(null);
    c = null;
    d.setOnClickListener(null);
    d = null;
    e.setOnClickListener(null);
    e = null;
  }
}
