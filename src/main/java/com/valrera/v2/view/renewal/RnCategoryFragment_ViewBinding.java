/*
 * Looks up categoryRecycler, serviceLabel and serviceRecycler from the fragment's layout into its
 * fields. unbind clears them, and a second call throws.
 */
package com.valrera.v2.view.renewal;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrera.v2.R;

public class RnCategoryFragment_ViewBinding implements Unbinder {
  private RnCategoryFragment target;

  @UiThread
  public RnCategoryFragment_ViewBinding(RnCategoryFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type, using the quoted
    // field name in the message.
    target.categoryRecycler = Utils.findRequiredViewAsType(source, R.id.categoryRecycler, "field 'categoryRecycler'", RecyclerView.class);
    target.serviceLabel = Utils.findRequiredViewAsType(source, R.id.serviceLabel, "field 'serviceLabel'", TextView.class);
    target.serviceRecycler = Utils.findRequiredViewAsType(source, R.id.serviceRecycler, "field 'serviceRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RnCategoryFragment target = this.target;
    // target is cleared on the first call, so a repeated unbind fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryRecycler = null;
    target.serviceLabel = null;
    target.serviceRecycler = null;
  }
}
