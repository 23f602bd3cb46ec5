/*
 * Links OptionDialogToList's annotated fields and click handlers to the views of its content
 * layout, and can undo that link. The constructor looks up the two lists, the two total labels and
 * the three buttons. Utils.findRequiredView throws if an id is missing or has the wrong type. Each
 * button is routed through a debouncing listener to onBasket, onPay or onClose. unbind clears the
 * dialog fields and the button listeners, and it may run only once.
 */
package com.valrera.v2.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrera.v2.R;

public class OptionDialogToList_ViewBinding implements Unbinder {
  private OptionDialogToList target;

  /**
   * Each button is kept so unbind can remove its listener.
   */
  private View viewBasket;

  private View viewPay;

  private View viewClose;

  @UiThread
  public OptionDialogToList_ViewBinding(final OptionDialogToList target, View source) {
    this.target = target;

    View view;
    target.rvSize = Utils.findRequiredViewAsType(source, R.id.option_size_list, "field 'rvSize'", RecyclerView.class);
    target.rvSelected = Utils.findRequiredViewAsType(source, R.id.option_choice_list, "field 'rvSelected'", RecyclerView.class);
    target.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.option_total_count, "field 'tvTotalCount'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.option_total_price, "field 'tvTotalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.option_button_basket, "method 'onBasket'");
    viewBasket = view;
    // DebouncingOnClickListener ignores taps that come right after another, so a double tap runs
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBasket();
      }
    });
    view = Utils.findRequiredView(source, R.id.option_button_pay, "method 'onPay'");
    viewPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPay();
      }
    });
    view = Utils.findRequiredView(source, R.id.option_button_close, "method 'onClose'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionDialogToList target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSize = null;
    target.rvSelected = null;
    target.tvTotalCount = null;
    target.tvTotalPrice = null;

    // Removing the listeners drops the listener objects that reference the dialog through target.
    viewBasket.setOnClickListener(null);
    viewBasket = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
