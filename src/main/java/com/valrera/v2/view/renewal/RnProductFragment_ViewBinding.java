/*
 * Wires a RnProductFragment to its layout. The constructor looks up each required view by id under
 * source, stores it in the fragment's fields, and attaches debounced click listeners that call the
 * fragment's handler methods. The clickable views are also kept in this object's own fields so
 * that unbind() can detach their listeners. unbind() may run only once, and afterwards the
 * fragment's view fields are null.
 */
package com.valrera.v2.view.renewal;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.valrera.v2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RnProductFragment_ViewBinding implements Unbinder {
  private RnProductFragment target;

  /**
   * Each of these seven fields holds a view that got a click listener in the constructor. Four of
   * them (search filter, keyword cover, filter clear, coach dismiss) are bound only for clicks and
   * are never copied into the fragment.
   */
  private View sortChoiceView;

  private View optionNewView;

  private View optionNewResultView;

  private View searchFilterView;

  private View keywordSearchCoverView;

  private View filterClearView;

  private View filterCoachDismissView;

  @UiThread
  public RnProductFragment_ViewBinding(final RnProductFragment target, View source) {
    this.target = target;

    // Reused for every clickable lookup. It holds the uncast View so the listener can be set and
    // the reference saved before the next lookup replaces it.
    View view;
    // findRequiredViewAsType throws, naming the quoted field, if the id is absent under source or
    // the view is not of the given class. A layout change therefore fails at bind time, not as a
    // later null.
    target.lyCategory = Utils.findRequiredViewAsType(source, R.id.header_nav_sub, "field 'lyCategory'", ConstraintLayout.class);
    target.categoryTab = Utils.findRequiredViewAsType(source, R.id.sub_nav, "field 'categoryTab'", TabLayout.class);
    target.hiddenLayout = Utils.findRequiredViewAsType(source, R.id.list_hidden_layout, "field 'hiddenLayout'", ConstraintLayout.class);
    target.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.list_total_count, "field 'tvTotalCount'", TextView.class);
    target.rvProduct = Utils.findRequiredViewAsType(source, R.id.list_product, "field 'rvProduct'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.list_swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.etSearchKeyword = Utils.findRequiredViewAsType(source, R.id.tvDetailKeyword, "field 'etSearchKeyword'", EditText.class);
    // Views that are both a field and a click target are fetched untyped first, then cast. The
    // description names both the field and the handler, so a missing view reports which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.productOrderLayout, "field 'productOrderLayout' and method 'onSortChoice'");
    target.productOrderLayout = Utils.castView(view, R.id.productOrderLayout, "field 'productOrderLayout'", LinearLayout.class);
    sortChoiceView = view;
    // The debouncing listener ignores clicks that follow immediately after one it has handled, so
    // a fast double tap calls onSortChoice only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        target.onSortChoice();
      }
    });
    target.tvOrderName = Utils.findRequiredViewAsType(source, R.id.productOrderValue, "field 'tvOrderName'", TextView.class);
    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.filterLayout, "field 'filterLayout'", ConstraintLayout.class);
    target.filterRecycler = Utils.findRequiredViewAsType(source, R.id.filterRecycler, "field 'filterRecycler'", RecyclerView.class);
    target.filterCoachLayout = Utils.findRequiredViewAsType(source, R.id.filterCoachLayout, "field 'filterCoachLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.list_option_new, "field 'optionNewLayout' and method 'showNewDialog'");
    target.optionNewLayout = Utils.castView(view, R.id.list_option_new, "field 'optionNewLayout'", LinearLayout.class);
    optionNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        target.showNewDialog();
      }
    });
    // The handler method shares the field's name, optionNewResultLayout. The field holds the
    // layout, and the method is what the click invokes.
    view = Utils.findRequiredView(source, R.id.optionNewResultLayout, "field 'optionNewResultLayout' and method 'optionNewResultLayout'");
    target.optionNewResultLayout = Utils.castView(view, R.id.optionNewResultLayout, "field 'optionNewResultLayout'", ConstraintLayout.class);
    optionNewResultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        target.optionNewResultLayout();
      }
    });
    target.optionNewResult = Utils.findRequiredViewAsType(source, R.id.optionNewResult, "field 'optionNewResult'", TextView.class);
    target.newBrandLayout = Utils.findRequiredViewAsType(source, R.id.list_new_brand_ly, "field 'newBrandLayout'", ConstraintLayout.class);
    target.newBrandRecycler = Utils.findRequiredViewAsType(source, R.id.newBrandRecycler, "field 'newBrandRecycler'", RecyclerView.class);
    // Only a click handler is bound here. The fragment gets no reference to this view, so
    // searchFilterView is the sole holder needed for unbinding.
    view = Utils.findRequiredView(source, R.id.list_search_filter, "method 'onFilterSearch'");
    searchFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        target.onFilterSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.keywordSearchCover, "method 'onSearchKeyword'");
    keywordSearchCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        target.onSearchKeyword();
      }
    });
    view = Utils.findRequiredView(source, R.id.filterClear, "method 'onFilterClear'");
    filterClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        target.onFilterClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.filterCoachDismiss, "method 'onFilterCoachDismiss'");
    filterCoachDismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        target.onFilterCoachDismiss();
      }
    });
  }

  /**
   * Clears target before anything else so that a second call hits the guard. It then nulls the
   * fragment's 17 view fields and detaches all seven listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    RnProductFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyCategory = null;
    target.categoryTab = null;
    target.hiddenLayout = null;
    target.tvTotalCount = null;
    target.rvProduct = null;
    target.refreshLayout = null;
    target.etSearchKeyword = null;
    target.productOrderLayout = null;
    target.tvOrderName = null;
    target.filterLayout = null;
    target.filterRecycler = null;
    target.filterCoachLayout = null;
    target.optionNewLayout = null;
    target.optionNewResultLayout = null;
    target.optionNewResult = null;
    target.newBrandLayout = null;
    target.newBrandRecycler = null;

    // Each listener is removed before its reference is dropped. Otherwise a view outliving the
    // binding would keep a listener that calls into the captured fragment.
    sortChoiceView.setOnClickListener(null);
    sortChoiceView = null;
    optionNewView.setOnClickListener(null);
    optionNewView = null;
    optionNewResultView.setOnClickListener(null);
    optionNewResultView = null;
    searchFilterView.setOnClickListener(null);
    searchFilterView = null;
    keywordSearchCoverView.setOnClickListener(null);
    keywordSearchCoverView = null;
    filterClearView.setOnClickListener(null);
    filterClearView = null;
    filterCoachDismissView.setOnClickListener(null);
    filterCoachDismissView = null;
  }
}
