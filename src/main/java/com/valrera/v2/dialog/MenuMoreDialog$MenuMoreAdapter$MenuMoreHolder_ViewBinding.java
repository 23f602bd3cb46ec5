/*
 * Fills a menu row holder's background and label fields from its item view, throwing if either id
 * is missing. MenuMoreHolder's constructor calls ButterKnife.bind, so these lookups run once per
 * created holder, not on every rebind. unbind nulls both fields and refuses a second call.
 */
package com.valrera.v2.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.Utils;

public class MenuMoreDialog$MenuMoreAdapter$MenuMoreHolder_ViewBinding implements Unbinder {
  private MenuMoreDialog.MenuMoreAdapter.MenuMoreHolder target;

  @UiThread
  public MenuMoreDialog$MenuMoreAdapter$MenuMoreHolder_ViewBinding(
      MenuMoreDialog.MenuMoreAdapter.MenuMoreHolder target, View source) {
    this.target = target;

    target.backgroundLayout = Utils.findRequiredViewAsType(source, R.id.backgroundLayout, "field 'backgroundLayout'", ConstraintLayout.class);
    target.tvMenu = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvMenu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuMoreDialog.MenuMoreAdapter.MenuMoreHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundLayout = null;
    target.tvMenu = null;
  }
}
