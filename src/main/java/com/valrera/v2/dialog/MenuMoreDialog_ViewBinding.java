/*
 * Attaches MenuMoreDialog's RecyclerView field and routes taps on the close_cover view to onClose
 * through a debouncing listener, so rapid repeat taps are dropped. close_cover itself is kept only
 * in closeView so that unbind can remove its listener. unbind clears the field and the listener,
 * and throws if called twice.
 */
package com.valrera.v2.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MenuMoreDialog_ViewBinding implements Unbinder {
  private MenuMoreDialog target;

  private View closeView;

  @UiThread
  public MenuMoreDialog_ViewBinding(MenuMoreDialog target, View source) {
    this.target = target;

    View view;
    target.rvMenus = Utils.findRequiredViewAsType(source, R.id.menus, "field 'rvMenus'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.close_cover, "method 'onClose'");
    closeView = view;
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
    MenuMoreDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMenus = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
