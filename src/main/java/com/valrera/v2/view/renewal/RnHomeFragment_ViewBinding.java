/*
 * Looks up the vertical pager and the indicator list by id in the fragment's root view and assigns
 * them to the fragment, then nulls both on unbind. RnHomeFragment calls bind in createView and
 * unbind in onDetach, so both fields stay set between those two calls.
 */
package com.valrera.v2.view.renewal;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.Utils;

public class RnHomeFragment_ViewBinding implements Unbinder {
    private RnHomeFragment target;

    @UiThread
    public RnHomeFragment_ViewBinding(RnHomeFragment target, View source) {
        this.target = target;

        this.target.homeVerticalPager = Utils.findRequiredViewAsType(source, R.id.verticalPager, "field 'homeVerticalPager'", ViewPager2.class);
        this.target.rvIndicator = Utils.findRequiredViewAsType(source, R.id.verticalIndicator, "field 'rvIndicator'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The binder's own target reference is cleared first; a repeated unbind then throws rather
        // than nulling the fields twice.
        RnHomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.homeVerticalPager = null;
            target.rvIndicator = null;
        }
    }
}
