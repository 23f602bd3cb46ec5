/*
 * Looks up the ten views of one selected-option row by resource id and stores each one in the
 * matching field of OptionDialogToInfo.OptionSelectedAdapter.ViewHolder. unbind later sets those
 * fields back to null. The constructor fills the holder, and unbind may follow at most once,
 * because a second call finds target already null and throws.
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

public class OptionDialogToInfo$OptionSelectedAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as already cleared.
   */
  private OptionDialogToInfo.OptionSelectedAdapter.ViewHolder target;

  @UiThread
  public OptionDialogToInfo$OptionSelectedAdapter$ViewHolder_ViewBinding(
      OptionDialogToInfo.OptionSelectedAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the row layout lacks the id or the view has another
    // type, so a layout mismatch shows up when the holder is built rather than at first use.
    target.tvColor = Utils.findRequiredViewAsType(source, R.id.product_pay_choice_color, "field 'tvColor'", TextView.class);
    target.tvLabelSize = Utils.findRequiredViewAsType(source, R.id.product_pay_choice_label_size, "field 'tvLabelSize'", TextView.class);
    target.tvRealSize = Utils.findRequiredViewAsType(source, R.id.product_pay_choice_real_size, "field 'tvRealSize'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.product_pay_choice_number, "field 'tvCount'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.product_pay_choice_price, "field 'tvPrice'", TextView.class);
    target.ivMinus = Utils.findRequiredViewAsType(source, R.id.product_pay_choice_minus, "field 'ivMinus'", ImageView.class);
    target.ivPlus = Utils.findRequiredViewAsType(source, R.id.product_pay_choice_plus, "field 'ivPlus'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.product_pay_choice_delete, "field 'ivDelete'", ImageView.class);
    target.tvEtc = Utils.findRequiredViewAsType(source, R.id.item_product_etc, "field 'tvEtc'", TextView.class);
    target.tvStock = Utils.findRequiredViewAsType(source, R.id.item_product_stock, "field 'tvStock'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionDialogToInfo.OptionSelectedAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind hits the null check above.
    this.target = null;

    target.tvColor = null;
    target.tvLabelSize = null;
    target.tvRealSize = null;
    target.tvCount = null;
    target.tvPrice = null;
    target.ivMinus = null;
    target.ivPlus = null;
    target.ivDelete = null;
    target.tvEtc = null;
    target.tvStock = null;
  }
}
