/*
 * Connects a PhotoReviewDialog to its layout. The constructor finds the pager and the thumbnail
 * strip by id and stores them in the dialog's fields, then finds the close view and gives it a
 * debouncing click listener that calls hideDialog. unbind clears those fields and the listener,
 * and a second call throws IllegalStateException. If a required view is missing or of another
 * type, the constructor throws, naming the field or method.
 */
package com.valrera.v2.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PhotoReviewDialog_ViewBinding implements Unbinder {
    private View closeView;
    private PhotoReviewDialog target;

    @UiThread
    public PhotoReviewDialog_ViewBinding(PhotoReviewDialog target, View source) {
        this.target = target;
        target.previewRecycler = Utils.findRequiredViewAsType(source, R.id.previewRecycler, "field 'previewRecycler'", ViewPager2.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.smallIndicator, "field 'indicator'", RecyclerView.class);
        // source is reused for the close view, which is kept in closeView so unbind can remove its
        // listener.
        source = Utils.findRequiredView(source, R.id.closeLayout, "method 'hideDialog'");
        this.closeView = source;
        source.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.hideDialog();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoReviewDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.previewRecycler = null;
        target.indicator = null;
        this.closeView.setOnClickListener(null);
        this.closeView = null;
    }
}
