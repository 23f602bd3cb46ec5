/*
 * Looks up the tab bar, search field, delete button and pager of a FilterBrandFragment and stores
 * them in its fields. It also wires the delete button to onKeywordDelAll and the search cover view
 * to onBrandSearch through debouncing click listeners. Both clicked views are kept here so that
 * unbind can remove their listeners. unbind may run once; a second call throws.
 */
package com.valrera.v2.view.renewal;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.valrera.v2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FilterBrandFragment_ViewBinding implements Unbinder {
    private FilterBrandFragment target;

    private View keywordDeleteView;
    private View searchCoverView;

    @UiThread
    public FilterBrandFragment_ViewBinding(FilterBrandFragment target, View source) {
        this.target = target;

        target.categoryTabs  = Utils.findRequiredViewAsType(source, R.id.categoryTabs, "field 'categoryTabs'", TabLayout.class);
        target.searchKeyword = Utils.findRequiredViewAsType(source, R.id.searchKeyword, "field 'searchKeyword'", EditText.class);
        // The view is fetched untyped first so the same instance can be cast for the field and
        // also kept for removing its listener.
        View view = Utils.findRequiredView(source, R.id.keywordDelete,
            "field 'keywordDelete' and method 'onKeywordDelAll'");
        target.keywordDelete = Utils.castView(view, R.id.keywordDelete,
            "field 'keywordDelete'", LinearLayout.class);
        keywordDeleteView    = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so rapid taps do not run onKeywordDelAll twice.
        keywordDeleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onKeywordDelAll();
            }
        });
        target.brandPager    = Utils.findRequiredViewAsType(source, R.id.brandPager, "field 'brandPager'", ViewPager2.class);

        // searchCover has no field in the fragment; it is found only to attach the search click
        // handler.
        searchCoverView = Utils.findRequiredView(source, R.id.searchCover, "method 'onBrandSearch'");
        searchCoverView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onBrandSearch();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterBrandFragment target = this.target;

        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.categoryTabs  = null;
        target.searchKeyword = null;
        target.keywordDelete = null;
        target.brandPager    = null;

        // The listeners are removed so these views no longer call into the fragment after
        // unbinding.
        keywordDeleteView.setOnClickListener(null);
        keywordDeleteView = null;
        searchCoverView.setOnClickListener(null);
        searchCoverView = null;
    }
}
