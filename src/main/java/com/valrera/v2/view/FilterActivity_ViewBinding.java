/*
 * Finds the activity's views and click targets in its layout, and detaches them again in unbind.
 * The constructor sets five view fields on target; findRequiredViewAsType fails when an id is
 * missing or has the wrong type. It also wires four click targets to onSelectedToggle, onBack,
 * onClearSelected and onFilterApply. unbind may run only once; a second call throws.
 */
package com.valrera.v2.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;
import com.valrera.v2.R;

public class FilterActivity_ViewBinding implements Unbinder {
    private FilterActivity target;

    /**
     * Kept so that unbind can remove the listeners it set.
     */
    private View capView;
    private View backView;
    private View clearView;
    private View applyView;

    @UiThread
    public FilterActivity_ViewBinding(FilterActivity target, View view) {
        this.target = target;

        target.optionTabs = Utils.findRequiredViewAsType(view, R.id.optionTabs, "field 'optionTabs'", TabLayout.class);
        target.optionPager = Utils.findRequiredViewAsType(view, R.id.optionPager, "field 'optionPager'", ViewPager2.class);
        target.selectedLayoutScroll = Utils.findRequiredViewAsType(view, R.id.selectedLayoutScroll, "field 'selectedLayoutScroll'", NestedScrollView.class);
        target.selectedLayout = Utils.findRequiredViewAsType(view, R.id.selectedLayout, "field 'selectedLayout'", ChipGroup.class);
        target.ivExpand = Utils.findRequiredViewAsType(view, R.id.capExpand, "field 'ivExpand'", ImageView.class);

        capView = Utils.findRequiredView(view, R.id.cap, "method 'onSelectedToggle'");
        // The debouncing listener ignores a click that follows another before the main thread has
        // moved on, so a fast double tap calls the handler only once.
        capView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectedToggle();
            }
        });

        backView = Utils.findRequiredView(view, R.id.backLayout, "method 'onBack'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });

        clearView = Utils.findRequiredView(view, R.id.optionClear, "method 'onClearSelected'");
        clearView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearSelected();
            }
        });

        applyView = Utils.findRequiredView(view, R.id.optionApply, "method 'onFilterApply'");
        applyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFilterApply();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are cleared so the activity no longer holds these views.
        target.optionTabs = null;
        target.optionPager = null;
        target.selectedLayoutScroll = null;
        target.selectedLayout = null;
        target.ivExpand = null;

        // Each listener refers to target, so it is removed before the view reference is dropped.
        capView.setOnClickListener(null);
        capView = null;
        backView.setOnClickListener(null);
        backView = null;
        clearView.setOnClickListener(null);
        clearView = null;
        applyView.setOnClickListener(null);
        applyView = null;
    }
}
