/*
 * Binds the two splash image views of a SplashActivity from a root view and clears them again on
 * unbind; unbind works once per binding, since a second call finds the target already null and
 * throws.
 */
package com.valrera.v2.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder
{
  private SplashActivity target;
  
  @UiThread
  public SplashActivity_ViewBinding(SplashActivity paramSplashActivity, View paramView)
  {
    this.target = paramSplashActivity;
    
    // Each lookup throws an exception naming the field when the id is missing from the view tree
    // or the view is not an ImageView.
    paramSplashActivity.ivStopImage = Utils.findRequiredViewAsType(paramView, R.id.splash_stop, "field 'ivStopImage'", ImageView.class);
    paramSplashActivity.ivMoveImage = Utils.findRequiredViewAsType(paramView, R.id.splash_animation, "field 'ivMoveImage'", ImageView.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    SplashActivity localSplashActivity = this.target;
    
    if (localSplashActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    
    localSplashActivity.ivStopImage = null;
    localSplashActivity.ivMoveImage = null;
  }
}
