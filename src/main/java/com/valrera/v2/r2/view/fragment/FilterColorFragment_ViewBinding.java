/*
 * Binds the colorRecycler field of a FilterColorFragment to the view with that id inside the given
 * root, and clears it again on unbind.
 */
package com.valrera.v2.r2.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.Utils;

public class FilterColorFragment_ViewBinding implements Unbinder {
  private FilterColorFragment target;

  @UiThread
  public FilterColorFragment_ViewBinding(FilterColorFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or has
    // another type.
    target.colorRecycler = Utils.findRequiredViewAsType(source, R.id.colorRecycler, "field 'colorRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterColorFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorRecycler = null;
  }
}
