/*
 * Binds the basic filter fragment's five chip recyclers and its cover layout, and wires two
 * debounced clicks: the cover to onTurnCover and the turnOffMySize view to onTurnOffMySize. The
 * turnOffMySize view has no fragment field; this class holds it only so unbind can detach its
 * listener. unbind nulls the fragment fields, clears both click listeners and drops the target, so
 * a second call throws.
 */
package com.valrera.v2.view.renewal;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FilterBasicFragment_ViewBinding implements Unbinder {
  private FilterBasicFragment target;

  private View turnMySizeCoverView;

  private View turnOffMySizeView;

  @UiThread
  public FilterBasicFragment_ViewBinding(FilterBasicFragment target, View source) {
    this.target = target;

    target.genderChipRecycler = Utils.findRequiredViewAsType(source, R.id.genderChipRecycler, "field 'genderChipRecycler'", RecyclerView.class);
    target.sizeTopChipRecycler = Utils.findRequiredViewAsType(source, R.id.sizeTopChipRecycler, "field 'sizeTopChipRecycler'", RecyclerView.class);
    target.sizeBottomChipRecycler = Utils.findRequiredViewAsType(source, R.id.sizeBottomChipRecycler, "field 'sizeBottomChipRecycler'", RecyclerView.class);
    target.shoesChipRecycler = Utils.findRequiredViewAsType(source, R.id.shoesChipRecycler, "field 'shoesChipRecycler'", RecyclerView.class);
    target.etcChipRecycler = Utils.findRequiredViewAsType(source, R.id.etcChipRecycler, "field 'etcChipRecycler'", RecyclerView.class);
    View view;
    // The cover is looked up once, serving both as a field and as a click target, and is then cast
    // to ConstraintLayout.
    view = Utils.findRequiredView(source, R.id.turnMySizeCover, "field 'turnMySizeCover' and method 'onTurnCover'");
    target.turnMySizeCover = Utils.castView(view, R.id.turnMySizeCover, "field 'turnMySizeCover'", ConstraintLayout.class);
    turnMySizeCoverView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling through to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onTurnCover();
      }
    });
    // Only the click is bound here, so a missing turnOffMySize view fails binding even though no
    // field depends on it.
    view = Utils.findRequiredView(source, R.id.turnOffMySize, "method 'onTurnOffMySize'");
    turnOffMySizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onTurnOffMySize();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterBasicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.genderChipRecycler = null;
    target.sizeTopChipRecycler = null;
    target.sizeBottomChipRecycler = null;
    target.shoesChipRecycler = null;
    target.etcChipRecycler = null;
    target.turnMySizeCover = null;

    // Detaching the listeners keeps the views from calling into the fragment after unbind.
    turnMySizeCoverView.setOnClickListener(null);
    turnMySizeCoverView = null;
    turnOffMySizeView.setOnClickListener(null);
    turnOffMySizeView = null;
  }
}
