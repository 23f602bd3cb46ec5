/*
 * Binds FilterBrandWordFragment's recycler, empty layout and empty text from its inflated layout,
 * and clears them again on unbind; ButterKnife.bind in createView reaches this class.
 */
package com.valrera.v2.view.renewal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.Utils;

public class FilterBrandWordFragment_ViewBinding implements Unbinder {
  private FilterBrandWordFragment target;

  @UiThread
  public FilterBrandWordFragment_ViewBinding(FilterBrandWordFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // is used only in that error message.
    target.brandRecycler = Utils.findRequiredViewAsType(source, R.id.brandRecycler, "field 'brandRecycler'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.searchEmptyLayout, "field 'emptyLayout'", LinearLayout.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.emptyText, "field 'emptyText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterBrandWordFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.brandRecycler = null;
    target.emptyLayout = null;
    target.emptyText = null;
  }
}
