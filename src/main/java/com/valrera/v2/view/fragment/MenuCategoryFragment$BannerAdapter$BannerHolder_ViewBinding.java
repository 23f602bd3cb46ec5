/*
 * Looks up the banner image in a banner holder's item view and stores it in the holder's ivBanner
 * field, then clears that field on unbind. The constructor does the lookup at once, and unbind may
 * run only once per binding.
 */
package com.valrera.v2.view.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.Utils;

public class MenuCategoryFragment$BannerAdapter$BannerHolder_ViewBinding implements Unbinder {
  private MenuCategoryFragment.BannerAdapter.BannerHolder target;

  @UiThread
  public MenuCategoryFragment$BannerAdapter$BannerHolder_ViewBinding(
      MenuCategoryFragment.BannerAdapter.BannerHolder target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the source has no topBanner view or that view
    // is not an ImageView.
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.topBanner, "field 'ivBanner'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuCategoryFragment.BannerAdapter.BannerHolder target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBanner = null;
  }
}
