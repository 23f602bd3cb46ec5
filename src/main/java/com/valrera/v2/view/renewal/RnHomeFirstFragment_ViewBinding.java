/*
 * Binds imageView and the textLayout view of RnHomeFirstFragment. The textLayout view becomes the
 * LinearLayout field lyTextAnimation and also gets a debouncing listener that calls onLayoutLink.
 * unbind clears both fields and the listener, and may run only once.
 */
package com.valrera.v2.view.renewal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrera.v2.R;

public class RnHomeFirstFragment_ViewBinding implements Unbinder {
  private RnHomeFirstFragment target;

  private View textLayoutView;

  @UiThread
  public RnHomeFirstFragment_ViewBinding(final RnHomeFirstFragment target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    View view;
    // One lookup serves both the field and the click handler. castView then throws if the view is
    // not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.textLayout, "field 'lyTextAnimation' and method 'onLayoutLink'");
    target.lyTextAnimation = Utils.castView(view, R.id.textLayout, "field 'lyTextAnimation'", LinearLayout.class);
    textLayoutView = view;
    // The debouncing listener ignores a repeat click that arrives before clicks are enabled again
    // on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutLink();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RnHomeFirstFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.lyTextAnimation = null;

    // Detaches the listener so the layout no longer calls into the fragment after unbinding.
    textLayoutView.setOnClickListener(null);
    textLayoutView = null;
  }
}
