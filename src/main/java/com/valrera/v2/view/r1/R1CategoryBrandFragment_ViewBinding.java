/*
 * Assigns R1CategoryBrandFragment's brandRecycler from the inflated page view. unbind clears that
 * field and throws if the binding was already cleared.
 */
package com.valrera.v2.view.r1;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.Utils;

public class R1CategoryBrandFragment_ViewBinding implements Unbinder {
  private R1CategoryBrandFragment target;

  @UiThread
  public R1CategoryBrandFragment_ViewBinding(R1CategoryBrandFragment target, View source) {
    this.target = target;

    // A layout without the brandRecycler id makes binding fail rather than leaving the field null.
    target.brandRecycler = Utils.findRequiredViewAsType(source, R.id.brandRecycler, "field 'brandRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    R1CategoryBrandFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.brandRecycler = null;
  }
}
