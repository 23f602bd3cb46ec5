/*
 * Binds a ZoomIndicator.ViewHolder's parent layout and thumbnail image fields to the views with
 * the matching ids in its item view, and clears both fields again on unbind.
 */
package com.valrera.v2.widget.indicator;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.Utils;

public class ZoomIndicator$ViewHolder_ViewBinding implements Unbinder {
    private ZoomIndicator.ViewHolder target;

    @UiThread
    public ZoomIndicator$ViewHolder_ViewBinding(ZoomIndicator.ViewHolder target, View source) {
        this.target = target;

        // The quoted field name is used in the error raised when the view is missing or has a
        // different type.
        target.lyParent = Utils.findRequiredViewAsType(source, R.id.item_product_zoom_parent_small, "field 'lyParent'", ConstraintLayout.class);
        target.ivThumb = Utils.findRequiredViewAsType(source, R.id.item_product_zoom_small, "field 'ivThumb'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZoomIndicator.ViewHolder target = this.target;
        // Each binding can be cleared only once; a second call throws because target was already
        // set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lyParent = null;
        target.ivThumb = null;
    }
}
