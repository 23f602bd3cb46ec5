/*
 * Connects the price fragment's annotated fields to views in the inflated layout and routes clicks
 * on the search view to onDirectSearch. unbind reverses this, and calling it a second time throws.
 */
package com.valrera.v2.view.renewal;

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
    // Throws if the layout has no search view, so the click method cannot silently stay unwired.
    view = Utils.findRequiredView(source, R.id.search, "method 'onDirectSearch'");
    searchView = view;
    // The debouncing listener ignores rapid repeated clicks, so one tap runs one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDirectSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterPriceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMinPrice = null;
    target.etMaxPrice = null;
    target.priceRadioGroup = null;

    // Removing the listener drops the click callback, which still refers to the fragment.
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
