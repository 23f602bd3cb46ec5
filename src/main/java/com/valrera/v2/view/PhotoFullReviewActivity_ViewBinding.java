/*
 * Binds the page label and the pager into PhotoFullReviewActivity, and routes taps on the close
 * layout to onCloseLayout through a debouncing listener. unbind undoes this once and throws on a
 * second call.
 */
package com.valrera.v2.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrera.v2.R;

public class PhotoFullReviewActivity_ViewBinding implements Unbinder {
    private PhotoFullReviewActivity target;

    private View closeView;

    @UiThread
    public PhotoFullReviewActivity_ViewBinding(PhotoFullReviewActivity target, View source) {
        this.target = target;

        View view;
        target.pageInfo = Utils.findRequiredViewAsType(source, R.id.pageInfo, "field 'pageInfo'", TextView.class);
        target.reviewPager = Utils.findRequiredViewAsType(source, R.id.reviewPager, "field 'reviewPager'", ViewPager2.class);

        // The close layout has no field, only a listener, so only the view reference is kept for
        // unbinding.
        view = Utils.findRequiredView(source, R.id.closeLayout, "method 'onCloseLayout'");
        this.closeView = view;
        this.closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCloseLayout();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes any repeated unbind hit this guard.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

        PhotoFullReviewActivity target = this.target;
        this.target = null;

        target.pageInfo = null;
        target.reviewPager = null;

        // Removing the listener drops the view's reference to the activity.
        this.closeView.setOnClickListener(null);
        this.closeView = null;
    }
}
