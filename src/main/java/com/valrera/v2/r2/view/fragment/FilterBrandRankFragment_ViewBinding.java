/*
 * Binds FilterBrandRankFragment's RecyclerView, empty-state layout and empty text by id; each
 * lookup throws if the view is missing or has the wrong type.
 */
package com.valrera.v2.r2.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrera.v2.R;

public class FilterBrandRankFragment_ViewBinding implements Unbinder {
  private FilterBrandRankFragment target;

  @UiThread
  public FilterBrandRankFragment_ViewBinding(FilterBrandRankFragment target, View source) {
    this.target = target;

    target.brandRecycler = Utils.findRequiredViewAsType(source, R.id.brandRecycler, "field 'brandRecycler'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.searchEmptyLayout, "field 'emptyLayout'", LinearLayout.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.emptyText, "field 'emptyText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterBrandRankFragment target = this.target;
    // The first unbind nulls target, so a second call lands here and throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.brandRecycler = null;
    target.emptyLayout = null;
    target.emptyText = null;
  }
}
