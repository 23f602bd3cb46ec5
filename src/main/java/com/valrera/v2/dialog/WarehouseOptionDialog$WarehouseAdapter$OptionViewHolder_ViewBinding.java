/*
 * Binds an option row: it looks up eight views from the row's view and stores each in the holder's
 * field, then wires the cancel cover and the reset view to the holder's onWarehouseCancel and
 * onReset. unbind undoes this by dropping the holder reference, nulling each field and detaching
 * both click listeners. Calling unbind a second time throws IllegalStateException, because b is
 * already null.
 */
package com.valrera.v2.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WarehouseOptionDialog$WarehouseAdapter$OptionViewHolder_ViewBinding implements Unbinder {
  /**
   * b holds the bound holder until unbind, and its null value is how a repeated unbind is
   * detected; c and d keep the two clickable views so unbind can detach their listeners.
   */
  private WarehouseOptionDialog.WarehouseAdapter.OptionViewHolder b;

  private View c;

  private View d;

  @UiThread
  public WarehouseOptionDialog$WarehouseAdapter$OptionViewHolder_ViewBinding(final WarehouseOptionDialog.WarehouseAdapter.OptionViewHolder target,
      View source) {
    this.b = target;

    // Each lookup fails at bind time if the id is absent or of another type, and the quoted text
    // names the field in that error.
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.item_warehouse_label_size, "field 'tvSize'", TextView.class);
    target.tvRealSize = Utils.findRequiredViewAsType(source, R.id.item_warehouse_real_size, "field 'tvRealSize'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.item_warehouse_plan_date, "field 'tvDate'", TextView.class);
    target.bookedOption = Utils.findRequiredViewAsType(source, R.id.bookedOption, "field 'bookedOption'", ConstraintLayout.class);
    // background is declared as a plain View, so this lookup needs no type argument.
    target.background = Utils.findRequiredView(source, R.id.background, "field 'background'");
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.complete, "field 'tvComplete'", TextView.class);
    target.lyReset = Utils.findRequiredViewAsType(source, R.id.resetLayout, "field 'lyReset'", LinearLayout.class);
    target.ivWarehouseDel = Utils.findRequiredViewAsType(source, R.id.warehouseDel, "field 'ivWarehouseDel'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.warehouseDelCover, "method 'onWarehouseCancel'");
    c = view;
    // The listener calls the holder directly through the captured target, and the debouncing base
    // drops a quick second tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onWarehouseCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.reset, "method 'onReset'");
    d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onReset();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WarehouseOptionDialog.WarehouseAdapter.OptionViewHolder target = b;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    b = null;

    target.tvSize = null;
    target.tvRealSize = null;
    target.tvDate = null;
    target.bookedOption = null;
    target.background = null;
    target.tvComplete = null;
    target.lyReset = null;
    target.ivWarehouseDel = null;

    // The listeners are removed before the references are dropped, so the row views stop calling
    // into the released holder.
    c.setOnClickListener(null);
    c = null;
    d.setOnClickListener(null);
    d = null;
  }
}
