/*
 * Binds the name text and the delete icon of a selected-option row into the holder, and clears
 * both again on unbind. No click handler is wired here, because the adapter sets the delete icon's
 * listener on each bind.
 */
package com.valrera.v2.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.Utils;

public class WarehouseOptionDialog$WarehouseAdapter$SelectedViewHolder_ViewBinding implements Unbinder {
  private WarehouseOptionDialog.WarehouseAdapter.SelectedViewHolder b;

  @UiThread
  public WarehouseOptionDialog$WarehouseAdapter$SelectedViewHolder_ViewBinding(WarehouseOptionDialog.WarehouseAdapter.SelectedViewHolder target, View source) {
    this.b = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.selected_name, "field 'tvName'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.selected_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarehouseOptionDialog.WarehouseAdapter.SelectedViewHolder target = b;
    // A second unbind fails here, since the first one set b to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    b = null;

    target.tvName = null;
    target.ivDelete = null;
  }
}
