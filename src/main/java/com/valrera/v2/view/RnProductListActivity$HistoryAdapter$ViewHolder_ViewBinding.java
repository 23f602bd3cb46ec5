/*
 * Binds the three views of a history row's ViewHolder by required id lookup and nulls them again
 * on unbind; a second unbind throws because target is already null.
 */
package com.valrera.v2.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrera.v2.R;

public class RnProductListActivity$HistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RnProductListActivity.HistoryAdapter.ViewHolder target;

    @UiThread
    public RnProductListActivity$HistoryAdapter$ViewHolder_ViewBinding(RnProductListActivity.HistoryAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup fails if the row layout lacks the id, and the message names the missing
        // field.
        target.ivArrowRight = Utils.findRequiredViewAsType(source, R.id.item_arrow_right, "field 'ivArrowRight'", ImageView.class);
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.item_value, "field 'tvValue'", TextView.class);
        target.ivDropdown = Utils.findRequiredViewAsType(source, R.id.item_icon_drop, "field 'ivDropdown'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        var target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivArrowRight = null;
        target.tvValue = null;
        target.ivDropdown = null;
    }
}
