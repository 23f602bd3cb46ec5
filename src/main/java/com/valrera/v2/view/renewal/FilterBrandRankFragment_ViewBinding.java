/*
 * Looks up the rank brand page's list, empty-state layout and empty-state text and stores them in
 * the fragment's fields, then clears them again in unbind. The constructor is annotated for the UI
 * thread and must run before the fragment uses these fields.
 */
package com.valrera.v2.view.renewal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.Utils;

public class FilterBrandRankFragment_ViewBinding implements Unbinder {
    private FilterBrandRankFragment target;

    @UiThread
    public FilterBrandRankFragment_ViewBinding(FilterBrandRankFragment target, View source) {
        this.target = target;

        target.brandRecycler = Utils.findRequiredViewAsType(source, R.id.brandRecycler,  "field 'brandRecycler'", RecyclerView.class);
        // The field emptyLayout comes from the id searchEmptyLayout. A missing view or wrong view
        // type makes the lookup throw.
        target.emptyLayout   = Utils.findRequiredViewAsType(source, R.id.searchEmptyLayout, "field 'emptyLayout'", LinearLayout.class);
        target.emptyText     = Utils.findRequiredViewAsType(source, R.id.emptyText, "field 'emptyText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterBrandRankFragment target = this.target;
        // The target is nulled on the first unbind, so any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.brandRecycler = null;
        target.emptyLayout   = null;
        target.emptyText     = null;
    }
}
