/*
 * Binds colorRecycler of FilterColorFragment when ButterKnife.bind runs in createView, and clears
 * it on unbind; the lookup throws if the id is missing or is not a RecyclerView.
 */
package com.valrera.v2.view.renewal;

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

    target.colorRecycler = Utils.findRequiredViewAsType(source, R.id.colorRecycler, "field 'colorRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterColorFragment target = this.target;
    // Unbinding twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorRecycler = null;
  }
}
