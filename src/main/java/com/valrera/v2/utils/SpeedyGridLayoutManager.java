/*
 * Grid layout manager that changes two behaviours: smooth scrolling moves faster, and vertical
 * scrolling can be switched off. smoothScrollToPosition builds a new linear smooth scroller on
 * each call, aims it at the position and starts it. The scrollEnabled flag is the only state, and
 * canScrollVertically reports it.
 */
package com.valrera.v2.utils;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SpeedyGridLayoutManager extends GridLayoutManager {

    /**
     * Starts true, so vertical scrolling works until setScrollEnabled(false) is called.
     */
    private boolean scrollEnabled = true;

    public SpeedyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            private static final float SPEED = 5f;

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The result is milliseconds per pixel. At 480 dpi it is 5 / 480 ≈ 0.0104 ms, so
                // 1000 px takes about 10 ms. This is five times faster than the value of 25 used
                // by SpeedyLinearLayoutManager.
                return SPEED / displayMetrics.densityDpi;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return super.computeScrollVectorForPosition(targetPosition);
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    @Override
    public boolean canScrollVertically() {
        // Only vertical scrolling is gated; horizontal scrolling keeps the inherited behaviour.
        return this.scrollEnabled;
    }
    public boolean isScrollEnabled() {
        return scrollEnabled;
    }
    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }
}
