/*
 * Assigns the view with id shimmerLogo to ValreRaLoadingDialog.logo, checking that it is a
 * ShimmerImageView. unbind() clears the field again.
 */
package com.valrera.v2.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrera.v2.R;
import com.wenhui.shimmerimageview.ShimmerImageView;

import butterknife.internal.Utils;

public class ValreRaLoadingDialog_ViewBinding implements Unbinder {
  private ValreRaLoadingDialog target;

  @UiThread
  public ValreRaLoadingDialog_ViewBinding(ValreRaLoadingDialog target, View source) {
    this.target = target;

    target.logo = Utils.findRequiredViewAsType(source, R.id.shimmerLogo, "field 'logo'", ShimmerImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ValreRaLoadingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind() throw "Bindings already cleared."
    this.target = null;

    target.logo = null;
  }
}
