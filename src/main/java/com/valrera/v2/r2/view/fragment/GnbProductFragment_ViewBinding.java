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

import binding.ClickListener;
import binding.ViewBindingUtils;

/**
 * Binds GnbProductFragment's view fields and click handlers from one inflated layout, and undoes
 * both in unbind(). One instance serves one binding: unbind() may run only once.
 */
public class GnbProductFragment_ViewBinding implements Unbinder {
    private GnbProductFragment target;

    /**
     * Each clickable view is held here so unbind() can detach its listener. The last four have no
     * field on the fragment, so these are their only references.
     */
    private View discountLayoutView;
    private View productOrderLayoutView;
    private View optionNewLayoutView;
    private View optionNewResultLayoutView;
    private View filterSearchView;
    private View keywordSearchCoverView;
    private View filterClearView;
    private View filterCoachDismissView;

    @UiThread
    public GnbProductFragment_ViewBinding(final GnbProductFragment target, View source) {
        // Stored so unbind() can tell whether it already ran.
        this.target = target;

        View view;
        target.categoryLayout = ViewBindingUtils.findRequiredViewAsType(source, R.id.header_nav_sub, "field 'categoryLayout'", ConstraintLayout.class);
        target.categoryTab = ViewBindingUtils.findRequiredViewAsType(source, R.id.sub_nav, "field 'categoryTab'", TabLayout.class);
        // One lookup serves both the typed field and the click listener. The message string names
        // both, for the failure report when the id is absent from the layout.
        view = ViewBindingUtils.findRequiredView(source, R.id.discountLayout, "field 'discountLayout' and method 'goDiscount'");
        target.discountLayout = ViewBindingUtils.castRequiredView(view, R.id.discountLayout, "field 'discountLayout'", ConstraintLayout.class);
        discountLayoutView = view;
        // The listener captures the final target, so the fragment stays reachable from this view
        // until unbind() clears the listener.
        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View v) {
                target.goDiscount();
            }
        });
        target.discountCoach = ViewBindingUtils.findRequiredViewAsType(source, R.id.discountCoach, "field 'discountCoach'", TextView.class);
        target.hiddenLayout = ViewBindingUtils.findRequiredViewAsType(source, R.id.list_hidden_layout, "field 'hiddenLayout'", ConstraintLayout.class);
        target.tvTotalCount = ViewBindingUtils.findRequiredViewAsType(source, R.id.list_total_count, "field 'tvTotalCount'", TextView.class);
        target.rvProduct = ViewBindingUtils.findRequiredViewAsType(source, R.id.list_product, "field 'rvProduct'", RecyclerView.class);
        target.refreshLayout = ViewBindingUtils.findRequiredViewAsType(source, R.id.list_swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.inputKeyword = ViewBindingUtils.findRequiredViewAsType(source, R.id.tvDetailKeyword, "field 'inputKeyword'", EditText.class);
        view = ViewBindingUtils.findRequiredView(source, R.id.productOrderLayout, "field 'productOrderLayout' and method 'onSortChoice'");
        target.productOrderLayout = ViewBindingUtils.castRequiredView(view, R.id.productOrderLayout, "field 'productOrderLayout'", LinearLayout.class);
        productOrderLayoutView = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View v) {
                target.onSortChoice();
            }
        });
        target.productOrderName = ViewBindingUtils.findRequiredViewAsType(source, R.id.productOrderValue, "field 'productOrderName'", TextView.class);
        target.filterLayout = ViewBindingUtils.findRequiredViewAsType(source, R.id.filterLayout, "field 'filterLayout'", ConstraintLayout.class);
        target.filterRecycler = ViewBindingUtils.findRequiredViewAsType(source, R.id.filterRecycler, "field 'filterRecycler'", RecyclerView.class);
        target.filterCoachText = ViewBindingUtils.findRequiredViewAsType(source, R.id.filterCoachText, "field 'filterCoachText'", TextView.class);
        target.bubbleGuideline = ViewBindingUtils.findRequiredViewAsType(source, R.id.bubbleGuideline, "field 'bubbleGuideline'", Guideline.class);
        target.resultLayout = ViewBindingUtils.findRequiredViewAsType(source, R.id.list_result_ly, "field 'resultLayout'", ConstraintLayout.class);
        target.filterCoachLayout = ViewBindingUtils.findRequiredViewAsType(source, R.id.filterCoachLayout, "field 'filterCoachLayout'", ConstraintLayout.class);
        // Fields and listeners are bound in the same order they are cleared in unbind(). A view
        // added here needs matching lines there.
        view = ViewBindingUtils.findRequiredView(source, R.id.list_option_new, "field 'optionNewLayout' and method 'showNewDialog'");
        target.optionNewLayout = ViewBindingUtils.castRequiredView(view, R.id.list_option_new, "field 'optionNewLayout'", LinearLayout.class);
        optionNewLayoutView = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View v) {
                target.showNewDialog();
            }
        });
        // The handler has the same name as the field. target.optionNewResultLayout() calls the
        // fragment's method, not the view.
        view = ViewBindingUtils.findRequiredView(source, R.id.optionNewResultLayout, "field 'optionNewResultLayout' and method 'optionNewResultLayout'");
        target.optionNewResultLayout = ViewBindingUtils.castRequiredView(view, R.id.optionNewResultLayout, "field 'optionNewResultLayout'", ConstraintLayout.class);
        optionNewResultLayoutView = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View v) {
                target.optionNewResultLayout();
            }
        });
        target.optionNewResult = ViewBindingUtils.findRequiredViewAsType(source, R.id.optionNewResult, "field 'optionNewResult'", TextView.class);
        target.newBrandLayout = ViewBindingUtils.findRequiredViewAsType(source, R.id.list_new_brand_ly, "field 'newBrandLayout'", ConstraintLayout.class);
        target.newBrandRecycler = ViewBindingUtils.findRequiredViewAsType(source, R.id.newBrandRecycler, "field 'newBrandRecycler'", RecyclerView.class);
        // No fragment field is bound, only the handler. The view is kept in filterSearchView just
        // for unbind().
        view = ViewBindingUtils.findRequiredView(source, R.id.list_search_filter, "method 'onFilterSearch'");
        filterSearchView = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View v) {
                target.onFilterSearch();
            }
        });
        view = ViewBindingUtils.findRequiredView(source, R.id.keywordSearchCover, "method 'onSearchKeyword'");
        keywordSearchCoverView = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchKeyword();
            }
        });
        view = ViewBindingUtils.findRequiredView(source, R.id.filterClear, "method 'onFilterClear'");
        filterClearView = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View v) {
                target.onFilterClear();
            }
        });
        view = ViewBindingUtils.findRequiredView(source, R.id.filterCoachDismiss, "method 'onFilterCoachDismiss'");
        filterCoachDismissView = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View v) {
                target.onFilterCoachDismiss();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is nulled before any clearing, so a second call fails at the null check
        // instead of clearing twice.
        GnbProductFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every fragment view reference so the fragment no longer holds the destroyed view
        // hierarchy.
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

        // Removing each listener drops the captured fragment reference. The views are then
        // forgotten too.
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
