/*
 * Fills a GnbProductFragment's view fields with views looked up by id in a source view, and
 * forwards taps on eight of those views to methods on the fragment. The constructor finds and
 * casts each required view and stores it on the target. Views that get a click handler are also
 * kept in private fields of this class, so that unbind can detach their listeners later. unbind is
 * meant to run once after construction: it nulls the target's view fields, removes every listener
 * it set, and throws if called again.
 */
package com.valrera.v2.r2.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.valrera.v2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GnbProductFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; unbind sets it to null, and that null is what marks the binding as
     * cleared.
     */
    private GnbProductFragment target;

    /**
     * This field and the seven below hold only the views that received click listeners, so unbind
     * can remove those listeners and break the link from each view back to the target.
     */
    private View discountLayoutView;
    private View productOrderLayoutView;
    private View optionNewLayoutView;
    private View optionNewResultLayoutView;
    private View filterSearchView;
    private View keywordSearchCoverView;
    private View filterClearView;
    private View filterCoachDismissView;

    /**
     * Must run on the UI thread; every lookup is required, so an id that is absent from source
     * fails the whole binding rather than leaving a field null.
     */
    @UiThread
    public GnbProductFragment_ViewBinding(final GnbProductFragment target, View source) {
        this.target = target;

        // Reused scratch reference for each lookup that needs both a target field and a click
        // listener on the same view.
        View view;
        target.categoryLayout = Utils.findRequiredViewAsType(source, R.id.header_nav_sub, "field 'categoryLayout'", ConstraintLayout.class);
        target.categoryTab = Utils.findRequiredViewAsType(source, R.id.sub_nav, "field 'categoryTab'", TabLayout.class);
        // The description names both the field and the method, so an error for a missing view says
        // what depended on it.
        view = Utils.findRequiredView(source, R.id.discountLayout, "field 'discountLayout' and method 'goDiscount'");
        // castView checks that the view found for this id really is a ConstraintLayout before
        // storing it in the typed field.
        target.discountLayout = Utils.castView(view, R.id.discountLayout, "field 'discountLayout'", ConstraintLayout.class);
        discountLayoutView = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap runs
        // goDiscount once instead of twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goDiscount();
            }
        });
        target.discountCoach = Utils.findRequiredViewAsType(source, R.id.discountCoach, "field 'discountCoach'", TextView.class);
        target.hiddenLayout = Utils.findRequiredViewAsType(source, R.id.list_hidden_layout, "field 'hiddenLayout'", ConstraintLayout.class);
        target.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.list_total_count, "field 'tvTotalCount'", TextView.class);
        target.rvProduct = Utils.findRequiredViewAsType(source, R.id.list_product, "field 'rvProduct'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.list_swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.inputKeyword = Utils.findRequiredViewAsType(source, R.id.tvDetailKeyword, "field 'inputKeyword'", EditText.class);
        // Same pattern as the discount layout: look up once, store the typed field, keep the raw
        // view, then attach the sort handler.
        view = Utils.findRequiredView(source, R.id.productOrderLayout, "field 'productOrderLayout' and method 'onSortChoice'");
        target.productOrderLayout = Utils.castView(view, R.id.productOrderLayout, "field 'productOrderLayout'", LinearLayout.class);
        productOrderLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSortChoice();
            }
        });
        target.productOrderName = Utils.findRequiredViewAsType(source, R.id.productOrderValue, "field 'productOrderName'", TextView.class);
        target.filterLayout = Utils.findRequiredViewAsType(source, R.id.filterLayout, "field 'filterLayout'", ConstraintLayout.class);
        target.filterRecycler = Utils.findRequiredViewAsType(source, R.id.filterRecycler, "field 'filterRecycler'", RecyclerView.class);
        target.filterCoachText = Utils.findRequiredViewAsType(source, R.id.filterCoachText, "field 'filterCoachText'", TextView.class);
        target.bubbleGuideline = Utils.findRequiredViewAsType(source, R.id.bubbleGuideline, "field 'bubbleGuideline'", Guideline.class);
        target.resultLayout = Utils.findRequiredViewAsType(source, R.id.list_result_ly, "field 'resultLayout'", ConstraintLayout.class);
        target.filterCoachLayout = Utils.findRequiredViewAsType(source, R.id.filterCoachLayout, "field 'filterCoachLayout'", ConstraintLayout.class);
        // The list_option_new view is stored on the target as optionNewLayout, and a tap on it
        // calls showNewDialog.
        view = Utils.findRequiredView(source, R.id.list_option_new, "field 'optionNewLayout' and method 'showNewDialog'");
        target.optionNewLayout = Utils.castView(view, R.id.list_option_new, "field 'optionNewLayout'", LinearLayout.class);
        optionNewLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showNewDialog();
            }
        });
        // The field and the method on the target share the name optionNewResultLayout; Java keeps
        // fields and methods in separate namespaces, so both can exist at once.
        view = Utils.findRequiredView(source, R.id.optionNewResultLayout, "field 'optionNewResultLayout' and method 'optionNewResultLayout'");
        target.optionNewResultLayout = Utils.castView(view, R.id.optionNewResultLayout, "field 'optionNewResultLayout'", ConstraintLayout.class);
        optionNewResultLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.optionNewResultLayout();
            }
        });
        target.optionNewResult = Utils.findRequiredViewAsType(source, R.id.optionNewResult, "field 'optionNewResult'", TextView.class);
        target.newBrandLayout = Utils.findRequiredViewAsType(source, R.id.list_new_brand_ly, "field 'newBrandLayout'", ConstraintLayout.class);
        target.newBrandRecycler = Utils.findRequiredViewAsType(source, R.id.newBrandRecycler, "field 'newBrandRecycler'", RecyclerView.class);
        // This view and the next three have only click handlers and no field on the target, so
        // they are reachable only through this class's private fields.
        view = Utils.findRequiredView(source, R.id.list_search_filter, "method 'onFilterSearch'");
        filterSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFilterSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.keywordSearchCover, "method 'onSearchKeyword'");
        keywordSearchCoverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchKeyword();
            }
        });
        view = Utils.findRequiredView(source, R.id.filterClear, "method 'onFilterClear'");
        filterClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFilterClear();
            }
        });
        view = Utils.findRequiredView(source, R.id.filterCoachDismiss, "method 'onFilterCoachDismiss'");
        filterCoachDismissView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFilterCoachDismiss();
            }
        });
    }

    /**
     * Callers that override this must call super, as required by CallSuper, or the target's fields
     * and listeners stay bound.
     */
    @Override
    @CallSuper
    public void unbind() {
        GnbProductFragment target = this.target;
        // A second call finds target already null and throws here instead of running the clearing
        // steps again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this.target first means any later call to unbind hits the guard above.
        this.target = null;

        // Nulling each bound field means the fragment no longer holds references to views from a
        // hierarchy it may have discarded.
        target.categoryLayout = null;
        target.categoryTab = null;
        target.discountLayout = null;
        target.discountCoach = null;
        target.hiddenLayout = null;
        target.tvTotalCount = null;
        target.rvProduct = null;
        target.refreshLayout = null;
        target.inputKeyword = null;
        target.productOrderLayout = null;
        target.productOrderName = null;
        target.filterLayout = null;
        target.filterRecycler = null;
        target.filterCoachText = null;
        target.bubbleGuideline = null;
        target.resultLayout = null;
        target.filterCoachLayout = null;
        target.optionNewLayout = null;
        target.optionNewResultLayout = null;
        target.optionNewResult = null;
        target.newBrandLayout = null;
        target.newBrandRecycler = null;

        // These fields need no null check: the constructor sets all eight before it returns, or
        // throws before the binding exists.
        discountLayoutView.setOnClickListener(null);
        discountLayoutView = null;
        productOrderLayoutView.setOnClickListener(null);
        productOrderLayoutView = null;
        optionNewLayoutView.setOnClickListener(null);
        optionNewLayoutView = null;
        optionNewResultLayoutView.setOnClickListener(null);
        optionNewResultLayoutView = null;
        filterSearchView.setOnClickListener(null);
        filterSearchView = null;
        keywordSearchCoverView.setOnClickListener(null);
        keywordSearchCoverView = null;
        filterClearView.setOnClickListener(null);
        filterClearView = null;
        filterCoachDismissView.setOnClickListener(null);
        filterCoachDismissView = null;
    }
}
