/*
 * Has a single abstract method, so a lambda taking the View can implement it.
 */
package callback;

import android.view.View;

/**
 * Receives the header view that StickyScrollView has just shown or hidden.
 */
public interface ViewCallback {
    void invoke(View view);
}
