/*
 * Connects IndicatorHolder's edge image to its inflated row view and later disconnects it. The
 * constructor has to run before the holder's field is read, and unbind may be called only once.
 */
package com.valrera.v2.view.r1;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.Utils;

public class R1HomeFragment$IndicatorAdapter$IndicatorHolder_ViewBinding implements Unbinder {
  private R1HomeFragment.IndicatorAdapter.IndicatorHolder target;

  @UiThread
  public R1HomeFragment$IndicatorAdapter$IndicatorHolder_ViewBinding(R1HomeFragment.IndicatorAdapter.IndicatorHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no view with this id or the view is not an ImageView, so a broken row
    // layout fails at bind time.
    target.ivIndicatorEdge = Utils.findRequiredViewAsType(source, R.id.indicator_edge, "field 'ivIndicatorEdge'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    R1HomeFragment.IndicatorAdapter.IndicatorHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIndicatorEdge = null;
  }
}
