/*
 * Connects the splash layout's two ImageViews to SplashActivity's fields and clears them again.
 * The constructor does the lookup, and unbind sets the fields to null. A second unbind throws,
 * because target is already null.
 */
package com.valrera.v2.r2.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
	private SplashActivity target;

	@UiThread
	public SplashActivity_ViewBinding(SplashActivity target, View source) {
		this.target = target;

		target.ivStopImage = Utils.findRequiredViewAsType(source, R.id.splash_stop, "field 'ivStopImage'", ImageView.class);
		target.ivMoveImage = Utils.findRequiredViewAsType(source, R.id.splash_animation, "field 'ivMoveImage'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SplashActivity target = this.target;
		// Guards against a second unbind. SplashActivity.onDestroy catches this exception.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.ivStopImage = null;
		target.ivMoveImage = null;
	}
}
