/*
 * Finds the home fragment's vertical pager and indicator list in its inflated view and assigns
 * them to its fields. unbind nulls both fields and throws if called a second time.
 */
package com.valrera.v2.view.r1;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.Utils;

public class R1HomeFragment_ViewBinding implements Unbinder {
  private R1HomeFragment target;

  @UiThread
  public R1HomeFragment_ViewBinding(R1HomeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so binding fails before
    // the fragment can use either field.
    target.homeVerticalPager = Utils.findRequiredViewAsType(source, R.id.verticalPager, "field 'homeVerticalPager'", ViewPager2.class);
    target.rvIndicator = Utils.findRequiredViewAsType(source, R.id.verticalIndicator, "field 'rvIndicator'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    R1HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeVerticalPager = null;
    target.rvIndicator = null;
  }
}
