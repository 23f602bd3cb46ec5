/*
 * A nested scroll view that pins a chosen header to the top of the visible area once scrolling
 * passes the header's laid-out position. After each layout pass it records the header's top. Each
 * scroll change then either translates the header down by the overshoot or resets it to zero. A
 * stuck flag makes the show and hide callbacks fire only when the pinned state flips, not on every
 * scroll.
 */
package com.valrera.v2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import callback.ViewCallback;

public class StickyScrollView extends NestedScrollView implements ViewTreeObserver.OnGlobalLayoutListener {
    private boolean stuck = false;
    private View header;
    /**
     * This is the header's top within its parent from the latest layout, or 0 when there is no
     * header.
     */
    private float headerTop;
    private boolean hasPendingLayout = false;

    @NonNull
    private ViewCallback showCallback;
    @NonNull
    private ViewCallback hideCallback;

    public StickyScrollView(Context context, AttributeSet attrs) {
        this( context, attrs, 0 );
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super( context, attrs, defStyle );
        setOverScrollMode( OVER_SCROLL_NEVER );

        // Registering as a global layout listener keeps headerTop current after each layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener( this );
    }

    public View getHeader() {
        return header;
    }

    private void unstick() {
        if (!stuck || header == null) {
            return;
        }

        if (hideCallback != null) {
            hideCallback.invoke( header );
        }

        stuck = false;
    }

    private void stick() {
        if (stuck || header == null) {
            return;
        }

        if (showCallback != null) {
            showCallback.invoke( header );
        }

        stuck = true;
    }

    private void resetHeader() {
        if (header != null) {
            header.setTranslationY( 0 );
        }
        unstick();
    }

    private void translateHeader(float scrollY) {
        if (header != null) {
            header.setTranslationY( scrollY );
        }
        stick();
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged( l, t, oldl, oldt );

        // Example: headerTop 200 and scroll 350 give a translation of 150, which moves the
        // header's top to 350, the viewport's top edge. At a scroll of 200 or less the translation
        // returns to 0, and the hide callback fires if the header was stuck.
        if (t > headerTop) {
            translateHeader( t - headerTop );
        } else {
            resetHeader();
        }
    }


    @Override
    public void onGlobalLayout() {
        this.headerTop = header != null ? header.getTop() : 0;
    }

    /**
     * The Z translation draws the header above its siblings. stick runs at once, so the show
     * callback fires on setting, and the next scroll not past headerTop resets it.
     */
    public void setHeader(@Nullable View header) {
        this.header = header;

        if (header != null) {
            this.header.setTranslationZ( 1.0F );
            stick();
        }
    }
}
