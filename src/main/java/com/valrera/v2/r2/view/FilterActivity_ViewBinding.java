/*
 * Connects FilterActivity's views for ButterKnife. It fills five fields: the option tabs, the
 * option frame, the selected-items scroll view, the chip group and the expand icon. It also
 * attaches debounced click listeners that call onSelectedToggle, onBackLayout, onApplyFilter and
 * onClearFilter. The four clickable views are kept here so that unbind can detach them. unbind
 * nulls everything and throws IllegalStateException if called twice.
 */
package com.valrera.v2.r2.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;
import com.valrera.v2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FilterActivity_ViewBinding implements Unbinder {
  private FilterActivity target;

  /**
   * The clickable views are held only so unbind can remove their listeners later.
   */
  private View capView;

  private View backLayoutView;

  private View optionApplyView;

  private View optionClearView;

  @UiThread
  public FilterActivity_ViewBinding(FilterActivity target, View source) {
    this.target = target;

    View view;
    target.optionTabs = Utils.findRequiredViewAsType(source, R.id.optionTabs, "field 'optionTabs'", TabLayout.class);
    target.optionFrame = Utils.findRequiredViewAsType(source, R.id.optionFrame, "field 'optionFrame'", FrameLayout.class);
    target.selectedLayoutScroll = Utils.findRequiredViewAsType(source, R.id.selectedLayoutScroll, "field 'selectedLayoutScroll'", NestedScrollView.class);
    target.selectedLayout = Utils.findRequiredViewAsType(source, R.id.selectedLayout, "field 'selectedLayout'", ChipGroup.class);
    // The ivExpand field is filled from the view with id capExpand; the field name and the id
    // differ.
    target.ivExpand = Utils.findRequiredViewAsType(source, R.id.capExpand, "field 'ivExpand'", ImageView.class);
    // The cap view is a click target only; the activity stores no field for it.
    view = Utils.findRequiredView(source, R.id.cap, "method 'onSelectedToggle'");
    capView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectedToggle();
      }
    });
    view = Utils.findRequiredView(source, R.id.backLayout, "method 'onBackLayout'");
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackLayout();
      }
    });
    // optionApply and optionClear are also click-only views that call the apply and clear
    // handlers.
    view = Utils.findRequiredView(source, R.id.optionApply, "method 'onApplyFilter'");
    optionApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.optionClear, "method 'onClearFilter'");
    optionClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearFilter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterActivity target = this.target;
    // A null target means the bindings were already released, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionTabs = null;
    target.optionFrame = null;
    target.selectedLayoutScroll = null;
    target.selectedLayout = null;
    target.ivExpand = null;

    // Detaching the listeners means a click after unbind no longer reaches FilterActivity.
    capView.setOnClickListener(null);
    capView = null;
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    optionApplyView.setOnClickListener(null);
    optionApplyView = null;
    optionClearView.setOnClickListener(null);
    optionClearView = null;
  }
}
