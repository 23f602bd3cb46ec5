/*
 * Finds the name label in a child row's view and assigns it to the child holder's tvName, and
 * nulls it again on unbind. The constructor binds at once, and unbind throws if it is called a
 * second time.
 */
package com.valrera.v2.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.Utils;

public class MenuCategoryFragment$MenuAdapter$ChildHolder_ViewBinding implements Unbinder {
  private MenuCategoryFragment.MenuAdapter.ChildHolder target;

  @UiThread
  public MenuCategoryFragment$MenuAdapter$ChildHolder_ViewBinding(
      MenuCategoryFragment.MenuAdapter.ChildHolder target, View source) {
    this.target = target;

    // Fails at once if the child layout lacks a TextView with id name.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuCategoryFragment.MenuAdapter.ChildHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
