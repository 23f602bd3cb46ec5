/*
 * Connects an indicator holder to the edge ImageView in its item layout, and undoes that link when
 * unbind is called.
 */
package com.valrera.v2.r2.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.Utils;

public class MainActivity$IndicatorAdapter$IndicatorHolder_ViewBinding implements Unbinder {
	private MainActivity.IndicatorAdapter.IndicatorHolder target;
	@UiThread
	public MainActivity$IndicatorAdapter$IndicatorHolder_ViewBinding(MainActivity.IndicatorAdapter.IndicatorHolder target, View source) {
		this.target = target;
		target.ivIndicatorEdge = Utils.findRequiredViewAsType(source, R.id.indicator_edge, "field 'ivIndicatorEdge'", ImageView.class);
	}
	@Override
	@CallSuper
	public void unbind() {
		final MainActivity.IndicatorAdapter.IndicatorHolder target = this.target;
		// A second unbind finds target already null and throws, so each binding can be cleared
		// only once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.ivIndicatorEdge = null;
	}
}
