/*
 * Binds the two price boxes and the radio group of a FilterPriceFragment by id. It also routes
 * clicks on the search view to onDirectSearch.
 */
package com.valrera.v2.r2.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FilterPriceFragment_ViewBinding implements Unbinder {
  private FilterPriceFragment target;

  private View searchView;

  @UiThread
  public FilterPriceFragment_ViewBinding(final FilterPriceFragment target, View source) {
    this.target = target;

    View view;
    target.etMinPrice = Utils.findRequiredViewAsType(source, R.id.etMinPrice, "field 'etMinPrice'", EditText.class);
    target.etMaxPrice = Utils.findRequiredViewAsType(source, R.id.etMaxPrice, "field 'etMaxPrice'", EditText.class);
    target.priceRadioGroup = Utils.findRequiredViewAsType(source, R.id.priceRadioGroup, "field 'priceRadioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.search, "method 'onDirectSearch'");
    searchView = view;
    // DebouncingOnClickListener drops a click that arrives right after one it has already handled,
    // so one rapid double tap runs a single search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDirectSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding nulls the bound fields and detaches the search click listener; the search view is
    // held only so it can be detached here. A second call throws because target is already null.
    FilterPriceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMinPrice = null;
    target.etMaxPrice = null;
    target.priceRadioGroup = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
