/*
 * Turns gesture callbacks into swipe directions: flings give left or right, and scrolls give up or
 * down. Each result goes to consumeSwipe, which subclasses override to act on it and to report
 * whether the gesture was handled. Errors while reading the events are logged and leave the
 * direction null.
 */
package ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.util.AppLog;

public class SwipeGestureListener
        extends GestureDetector.SimpleOnGestureListener {

    public enum SwipeDirection {
        up, down, left, right
    }

    public boolean consumeSwipe(SwipeDirection direction) { return false; }

    /**
     * A fling counts only when horizontal movement exceeds vertical and both distance and velocity
     * exceed 100. For example, diffX -150, diffY 20 and velocityX -300 give left. Unlike onScroll,
     * a null direction still reaches consumeSwipe.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {
        SwipeDirection direction = null;
        try {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > 100 && Math.abs(
                        velocityX) > 100) {
                    if (diffX > 0) {
                        direction = SwipeDirection.right;
                    } else {
                        direction = SwipeDirection.left;
                    }
                }
            }
        } catch (Exception e) {
            AppLog.warn(e);
        }
        return consumeSwipe(direction);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        SwipeDirection direction = null;
        try {
            // The y difference is taken as start minus end. With e1.y 500, e2.y 300 and no x
            // change, the angle is 90 degrees, which gives down. Angles within 45 degrees of
            // horizontal give no direction.
            float angle = (float) Math.toDegrees(
                    Math.atan2(e1.getY() - e2.getY(),
                            e2.getX() - e1.getX()));
            if (angle < -45 && angle >= -135) {
                direction = SwipeDirection.up;
            }
            if (angle > 45 && angle <= 135) {
                direction = SwipeDirection.down;
            }
        } catch (Exception e) {
            AppLog.warn(e);
        }
        return onSwipe(direction);
    }

    public boolean onSwipe(SwipeDirection direction) {
        if (direction != null) {
            return consumeSwipe(direction);
        }
        return false;
    }
}
