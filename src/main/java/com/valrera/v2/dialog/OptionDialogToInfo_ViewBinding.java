/*
 * Connects OptionDialogToInfo's fields to the views of its layout and routes clicks on six views
 * to the dialog's handler methods. The constructor looks up each view by id, assigns the field
 * where there is one, and installs a DebouncingOnClickListener that calls the handler. Each
 * clickable view is also kept in a field of this class. unbind sets the dialog's fields to null
 * and removes those six listeners, and it may run only once.
 */
package com.valrera.v2.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OptionDialogToInfo_ViewBinding implements Unbinder {
  private OptionDialogToInfo target;

  /**
   * Each of these six views holds a listener set in the constructor, and this reference lets
   * unbind remove it.
   */
  private View readMeView;

  private View moveOptionView;

  private View cartView;

  private View buyView;

  private View capView;

  private View selectedOptionsView;

  @UiThread
  public OptionDialogToInfo_ViewBinding(OptionDialogToInfo target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, and the message names both so a
    // missing id points to either one.
    view = Utils.findRequiredView(source, R.id.product_readme, "field 'tvReadMe' and method 'onClickReadMe'");
    target.tvReadMe = Utils.castView(view, R.id.product_readme, "field 'tvReadMe'", TextView.class);
    readMeView = view;
    // ButterKnife's DebouncingOnClickListener ignores a tap that follows too closely on one it is
    // still handling, so a quick double tap runs onClickReadMe once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReadMe();
      }
    });
    target.lyOptions = Utils.findRequiredViewAsType(source, R.id.product_pay_option_ly, "field 'lyOptions'", ConstraintLayout.class);
    target.lySelected = Utils.findRequiredViewAsType(source, R.id.product_pay_select_ly, "field 'lySelected'", ConstraintLayout.class);
    target.rvOptions = Utils.findRequiredViewAsType(source, R.id.product_pay_option_list, "field 'rvOptions'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.product_pay_select_option, "field 'lyMoveOption' and method 'onPayOptions'");
    target.lyMoveOption = Utils.castView(view, R.id.product_pay_select_option, "field 'lyMoveOption'", ConstraintLayout.class);
    moveOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayOptions();
      }
    });
    target.rvSelectedList = Utils.findRequiredViewAsType(source, R.id.product_pay_selected_list, "field 'rvSelectedList'", RecyclerView.class);
    target.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.product_pay_total_count, "field 'tvTotalCount'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.product_pay_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvTotalHint = Utils.findRequiredViewAsType(source, R.id.product_pay_total_price_hint, "field 'tvTotalHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.product_pay_cart, "field 'tvCart' and method 'onPayBasket'");
    target.tvCart = Utils.castView(view, R.id.product_pay_cart, "field 'tvCart'", TextView.class);
    cartView = view;
    // Debouncing matters most here and on the buy button, since each of those handlers hands the
    // selection to the callback and then closes the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayBasket();
      }
    });
    view = Utils.findRequiredView(source, R.id.product_pay_buy, "field 'tvPay' and method 'onPayBuy'");
    target.tvPay = Utils.castView(view, R.id.product_pay_buy, "field 'tvPay'", TextView.class);
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayBuy();
      }
    });
    target.lyVary = Utils.findRequiredViewAsType(source, R.id.option_vary_ly, "field 'lyVary'", ConstraintLayout.class);
    // No field is bound for the cap or for product_selected_options; only their click handlers are
    // attached.
    view = Utils.findRequiredView(source, R.id.product_pay_cap, "method 'onClickCap'");
    capView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCap();
      }
    });
    view = Utils.findRequiredView(source, R.id.product_selected_options, "method 'onSelectedOptions'");
    selectedOptionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectedOptions();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionDialogToInfo target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReadMe = null;
    target.lyOptions = null;
    target.lySelected = null;
    target.rvOptions = null;
    target.lyMoveOption = null;
    target.rvSelectedList = null;
    target.tvTotalCount = null;
    target.tvTotalPrice = null;
    target.tvTotalHint = null;
    target.tvCart = null;
    target.tvPay = null;
    target.lyVary = null;

    // Listeners are removed so these views no longer reach the dialog through the target their
    // listeners captured.
    readMeView.setOnClickListener(null);
    readMeView = null;
    moveOptionView.setOnClickListener(null);
    moveOptionView = null;
    cartView.setOnClickListener(null);
    cartView = null;
    buyView.setOnClickListener(null);
    buyView = null;
    capView.setOnClickListener(null);
    capView = null;
    selectedOptionsView.setOnClickListener(null);
    selectedOptionsView = null;
  }
}
