/*
 * Connects a SingleChoiceAdapter.ViewHolder to the views of one choice row. The constructor looks
 * up the text view and the check image by id and stores them in the holder's fields, and unbind
 * releases them. If a view is missing or of another type, the lookup throws an exception that
 * names the field.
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

public class SingleChoiceDialog$SingleChoiceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SingleChoiceDialog.SingleChoiceAdapter.ViewHolder target;

  @UiThread
  public SingleChoiceDialog$SingleChoiceAdapter$ViewHolder_ViewBinding(SingleChoiceDialog.SingleChoiceAdapter.ViewHolder target,
      View source) {
    this.target = target;
    target.tvText = Utils.findRequiredViewAsType(source, R.id.item_single_value, "field 'tvText'", TextView.class);
    target.ivChecked = Utils.findRequiredViewAsType(source, R.id.item_single_thumb, "field 'ivChecked'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    SingleChoiceDialog.SingleChoiceAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvText = null;
    target.ivChecked = null;
  }
}
