/*
 * A WebView that reports touch gestures and scroll offsets to optional listeners while still
 * scrolling normally. Touch events are measured against the point saved on ACTION_DOWN and
 * classified into a drag direction. onScrollChanged forwards each new offset. Each listener is
 * kept in a single field, so setting one replaces the previous one, and passing null turns that
 * reporting off.
 */
package com.valrera.v2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class ScrollWebView extends WebView {
    /**
     * Each direction carries a fixed integer code that getValue returns. horizontal and vertical
     * mark drags along an axis that have not yet passed the 50-pixel threshold used in
     * onTouchEvent.
     */
    public enum ScrollDirection {
        up( 101 ),
        down( 102 ),
        left( 103 ),
        right( 104 ),
        horizontal( 105 ),
        vertical( 106 );

        private int value;

        private ScrollDirection(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Receives the new and previous offsets from onScrollChanged before the superclass handles
     * them.
     */
    public interface ScrollChangeListener {
        void onScrolled(int xPos, int yPos, int oldXPos, int oldYPos);
    }

    /**
     * onTouchDown and onTouchUp bracket a gesture. onDirectionChanged is called on every
     * qualifying move event, not only when the direction differs from the last report.
     */
    public interface ScrollStateListener {
        void onTouchDown(float x, float y);

        void onDirectionChanged(ScrollDirection direction);

        void onTouchUp();
    }

    /**
     * These hold the position of the latest ACTION_DOWN in view coordinates. Every move is
     * measured from this point, not from the previous move.
     */
    private float startX, startY;
    private ScrollStateListener scrollStateListener;
    private ScrollChangeListener scrollChangeListener;

    public ScrollWebView(Context context) {
        super( context );
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super( context, attrs );
    }

    private void notifyScrollDirection(ScrollDirection direction) {
        if (scrollStateListener != null) {
            scrollStateListener.onDirectionChanged( direction );
        }
    }

    /**
     * The event is always passed on to the WebView, so this reporting never consumes touches or
     * blocks scrolling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float moveX = 0;
        float moveY = 0;

        float endX = event.getX();
        float endY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = endX;
                startY = endY;

                if (scrollStateListener != null) {
                    scrollStateListener.onTouchDown( startX, startY );
                }
                break;
            case MotionEvent.ACTION_UP:
                if (scrollStateListener != null) {
                    scrollStateListener.onTouchUp();
                }
                break;
            // Example: down at (100,300) and a move to (40,310) give moveX 60 and moveY 10. 60
            // exceeds 50 and the start lies right of the end, so left is reported. A move to
            // (70,310) instead gives moveX 30, which is under the threshold, so horizontal is
            // reported.
            case MotionEvent.ACTION_MOVE:
                moveX = Math.abs( startX - endX );
                moveY = Math.abs( startY - endY );

                // When both distances are equal, as on a move that returns to the down point, no
                // direction is reported.
                if (moveX > moveY) {
                    if (moveX > 50) {
                        if (startX > endX) {
                            notifyScrollDirection( ScrollDirection.left );
                        } else if (startX < endX) {
                            notifyScrollDirection( ScrollDirection.right );
                        }
                    } else {
                        //横向滚动
                        notifyScrollDirection( ScrollDirection.horizontal );
                    }
                } else if (moveX < moveY) {
                    if (moveY > 50) {
                        if (startY > endY) {
                            notifyScrollDirection( ScrollDirection.up );
                        } else if (startY < endY) {
                            notifyScrollDirection( ScrollDirection.down );
                        }
                    } else {
                        //垂直滚动
                        notifyScrollDirection( ScrollDirection.vertical );
                    }
                }

                break;
        }

        return super.onTouchEvent( event );
    }

    /**
     * The listener is notified before the superclass handles the change, with the same offsets.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrolled( l, t, oldl, oldt );
        }

        super.onScrollChanged( l, t, oldl, oldt );
    }

    public void setOnScrollChangeListener(ScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    public void setOnScrollStateListener(ScrollStateListener listener) {
        this.scrollStateListener = listener;
    }
}
