/*
 * Finds the tab strip and pager in the category screen's view tree, assigns them to the activity,
 * and makes the back area call onBack through a debouncing click listener. unbind clears both
 * fields and the listener, and throws if called a second time.
 */
package com.valrera.v2.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.valrera.v2.R;

public class RnCategoryActivity_ViewBinding implements Unbinder {
  private RnCategoryActivity target;

  private View backView;

  @UiThread
  public RnCategoryActivity_ViewBinding(final RnCategoryActivity target, View source) {
    this.target = target;

    View view;
    target.tabs = Utils.findRequiredViewAsType(source, R.id.typeTabs, "field 'tabs'", TabLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewPager2.class);
    // The back area has no activity field, so backView is the only reference through which unbind
    // can detach its listener.
    view = Utils.findRequiredView(source, R.id.category_back_ly, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RnCategoryActivity target = this.target;
    // Nulling target before clearing anything makes a repeated call fail here rather than touch
    // views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.container = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
