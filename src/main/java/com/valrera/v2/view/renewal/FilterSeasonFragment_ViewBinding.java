/*
 * Connects the season fragment's RecyclerView field to its view in the layout, and unbind clears
 * it again, throwing if called a second time.
 */
package com.valrera.v2.view.renewal;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.Utils;

public class FilterSeasonFragment_ViewBinding implements Unbinder {
  private FilterSeasonFragment target;

  @UiThread
  public FilterSeasonFragment_ViewBinding(FilterSeasonFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or if that view is not a RecyclerView.
    target.chipRecycler = Utils.findRequiredViewAsType(source, R.id.seasonChipRecycler, "field 'chipRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterSeasonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chipRecycler = null;
  }
}
