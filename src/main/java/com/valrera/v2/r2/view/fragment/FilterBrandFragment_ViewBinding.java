/*
 * Connects FilterBrandFragment to its layout: four views are looked up by id and stored in the
 * fragment's fields, and two views get click listeners that call onKeywordDelete and
 * onBrandSearch. The clicked views are held here so that unbind can detach their listeners after
 * it nulls the fragment's fields; a second unbind throws.
 */
package com.valrera.v2.r2.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.valrera.v2.R;

public class FilterBrandFragment_ViewBinding implements Unbinder {
  private FilterBrandFragment target;

  private View keywordDeleteView;

  /**
   * The search cover has no field in the fragment, so this reference is the only way unbind can
   * reach it to remove its listener.
   */
  private View searchCoverView;

  @UiThread
  public FilterBrandFragment_ViewBinding(FilterBrandFragment target, View source) {
    this.target = target;

    View view;
    target.categoryTabs = Utils.findRequiredViewAsType(source, R.id.categoryTabs, "field 'categoryTabs'", TabLayout.class);
    target.searchKeyword = Utils.findRequiredViewAsType(source, R.id.searchKeyword, "field 'searchKeyword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.keywordDelete, "field 'keywordDelete' and method 'onKeywordDelete'");
    target.keywordDelete = Utils.castView(view, R.id.keywordDelete, "field 'keywordDelete'", LinearLayout.class);
    keywordDeleteView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive too close together, so a fast
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeywordDelete();
      }
    });
    target.brandPager = Utils.findRequiredViewAsType(source, R.id.brandPager, "field 'brandPager'", ViewPager2.class);
    view = Utils.findRequiredView(source, R.id.searchCover, "method 'onBrandSearch'");
    searchCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBrandSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterBrandFragment target = this.target;
    // A null target means unbind already ran, because the first call nulls it before clearing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryTabs = null;
    target.searchKeyword = null;
    target.keywordDelete = null;
    target.brandPager = null;

    keywordDeleteView.setOnClickListener(null);
    keywordDeleteView = null;
    searchCoverView.setOnClickListener(null);
    searchCoverView = null;
  }
}
