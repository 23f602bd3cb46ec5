/*
 * Binds the pager, the indicator and the hint layout into ProductZoomActivity, and routes taps on
 * the back layout to onBack through a debouncing listener. unbind nulls the three fields and
 * removes the listener; a second call throws.
 */
package com.valrera.v2.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrera.v2.R;

public class ProductZoomActivity_ViewBinding implements Unbinder {
    private ProductZoomActivity target;

    private View backClickView;

    @UiThread
    public ProductZoomActivity_ViewBinding(ProductZoomActivity target, View source) {
        this.target = target;

        View view;

        // Each lookup fails with the quoted description if the id is absent or the view has
        // another type.
        target.zoomPager = Utils.findRequiredViewAsType(source, R.id.zoom_pager, "field 'zoomPager'", ViewPager2.class);

        target.zoomIndicator = Utils.findRequiredViewAsType(source, R.id.zoom_indicator, "field 'zoomIndicator'", RecyclerView.class);

        target.zoomHintLayout = Utils.findRequiredViewAsType(source, R.id.zoom_hint, "field 'zoomHintLayout'", LinearLayout.class);

        // The back layout is only a click target, so it is kept here rather than in a field on the
        // activity.
        view = Utils.findRequiredView(source, R.id.zoom_back_ly, "method 'onBack'");
        this.backClickView = view;

        this.backClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first turns any repeated unbind into this exception.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

        ProductZoomActivity target = this.target;
        this.target = null;

        target.zoomPager = null;
        target.zoomIndicator = null;
        target.zoomHintLayout = null;

        // Removing the listener drops the view's reference to the activity.
        this.backClickView.setOnClickListener(null);
        this.backClickView = null;
    }
}
