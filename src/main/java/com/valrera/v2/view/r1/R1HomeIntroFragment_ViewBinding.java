/*
 * Binds five views of the intro fragment's layout to that fragment's fields, then releases them.
 * The constructor looks each view up by id in the given source view and casts it to the field's
 * type. ButterKnife's required lookup throws when a view is absent. unbind nulls every field and
 * drops the target.
 */
package com.valrera.v2.view.r1;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.valrera.v2.R;
import com.valrera.v2.widget.indicator.HLineIndicator;

import butterknife.internal.Utils;

public class R1HomeIntroFragment_ViewBinding implements Unbinder {
  private R1HomeIntroFragment target;

  @UiThread
  public R1HomeIntroFragment_ViewBinding(R1HomeIntroFragment target, View source) {
    this.target = target;

    target.menuRecycler = Utils.findRequiredViewAsType(source, R.id.menuRecycler, "field 'menuRecycler'", RecyclerView.class);
    target.bannerPager = Utils.findRequiredViewAsType(source, R.id.bannerPager, "field 'bannerPager'", ViewPager2.class);
    target.currentIndex = Utils.findRequiredViewAsType(source, R.id.currentIndex, "field 'currentIndex'", TextView.class);
    target.endpointIndex = Utils.findRequiredViewAsType(source, R.id.endpointIndex, "field 'endpointIndex'", TextView.class);
    // The layout id indicatorLayout feeds the field lineIndicator, so renaming either side alone
    // breaks this lookup.
    target.lineIndicator = Utils.findRequiredViewAsType(source, R.id.indicatorLayout, "field 'lineIndicator'", HLineIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    R1HomeIntroFragment target = this.target;
    // The target is cleared before the fields, so a second unbind call fails here rather than
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuRecycler = null;
    target.bannerPager = null;
    target.currentIndex = null;
    target.endpointIndex = null;
    target.lineIndicator = null;
  }
}
