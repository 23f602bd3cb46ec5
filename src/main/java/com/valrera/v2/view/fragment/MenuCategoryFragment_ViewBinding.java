/*
 * Binds the fragment's category list, banner list and banner progress bar from its root view into
 * its fields, and clears them on unbind. The constructor performs all three lookups, and each of
 * them fails if its view is missing or of the wrong type. unbind may run only once, because the
 * stored target is nulled on the first call.
 */
package com.valrera.v2.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.Utils;

public class MenuCategoryFragment_ViewBinding implements Unbinder {
  private MenuCategoryFragment target;

  @UiThread
  public MenuCategoryFragment_ViewBinding(MenuCategoryFragment target, View source) {
    this.target = target;

    target.rvFrame = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rvFrame'", RecyclerView.class);
    target.rvBanner = Utils.findRequiredViewAsType(source, R.id.bannerRecycler, "field 'rvBanner'", RecyclerView.class);
    target.bannerProgress = Utils.findRequiredViewAsType(source, R.id.bannerProgress, "field 'bannerProgress'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuCategoryFragment target = this.target;
    // A second unbind finds the target already null and throws, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared after the target reference, leaving the fragment with no references
    // to the bound views.
    target.rvFrame = null;
    target.rvBanner = null;
    target.bannerProgress = null;
  }
}
