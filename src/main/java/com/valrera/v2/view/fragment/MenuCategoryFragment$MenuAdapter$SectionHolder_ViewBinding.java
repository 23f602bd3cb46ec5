/*
 * Binds the three views of a section row (group line, name label and icon) into the section
 * holder's fields, and nulls all three on unbind. Binding happens in the constructor, and a second
 * unbind throws because the stored target is already null.
 */
package com.valrera.v2.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.Utils;

public class MenuCategoryFragment$MenuAdapter$SectionHolder_ViewBinding implements Unbinder {
  private MenuCategoryFragment.MenuAdapter.SectionHolder target;

  @UiThread
  public MenuCategoryFragment$MenuAdapter$SectionHolder_ViewBinding(
      MenuCategoryFragment.MenuAdapter.SectionHolder target, View source) {
    this.target = target;

    // groupLine is looked up without a type check, because the holder keeps it as a plain View.
    target.groupLine = Utils.findRequiredView(source, R.id.groupLine, "field 'groupLine'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'ivIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before the holder's views are
    // cleared, so any later unbind sees null and throws.
    MenuCategoryFragment.MenuAdapter.SectionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupLine = null;
    target.tvName = null;
    target.ivIcon = null;
  }
}
