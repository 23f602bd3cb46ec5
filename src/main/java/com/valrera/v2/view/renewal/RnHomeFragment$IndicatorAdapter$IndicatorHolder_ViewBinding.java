/*
 * Looks up the indicator item's edge ImageView by id inside the given item view and stores it on
 * the holder, then clears that reference on unbind. Binding happens at once in the constructor,
 * and the stored target doubles as the flag that says whether the binding is still live.
 */
package com.valrera.v2.view.renewal;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.Utils;

public class RnHomeFragment$IndicatorAdapter$IndicatorHolder_ViewBinding implements Unbinder {
    private RnHomeFragment.IndicatorAdapter.IndicatorHolder target;

    @UiThread
    public RnHomeFragment$IndicatorAdapter$IndicatorHolder_ViewBinding(RnHomeFragment.IndicatorAdapter.IndicatorHolder target, View source) {
        this.target = target;

        this.target.ivIndicatorEdge = Utils.findRequiredViewAsType(source, R.id.indicator_edge, "field 'ivIndicatorEdge'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read once and then nulled, so a second unbind finds null and throws
        // instead of clearing twice.
        RnHomeFragment.IndicatorAdapter.IndicatorHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.ivIndicatorEdge = null;
        }
    }
}
