package com.valrera.v2.r2.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.Utils;

//
// section [binding] block
//
public class MainActivity$IndicatorAdapter$IndicatorHolder_ViewBinding implements Unbinder {
//
// section [fields] block
//
	private MainActivity.IndicatorAdapter.IndicatorHolder target;
//
// section [constructors] block
//
	@UiThread
	public MainActivity$IndicatorAdapter$IndicatorHolder_ViewBinding(MainActivity.IndicatorAdapter.IndicatorHolder target, View source) {
		this.target = target;
		// Looks up indicator_edge in the row view as an ImageView.
		target.ivIndicatorEdge = Utils.findRequiredViewAsType(source, R.id.indicator_edge, "field 'ivIndicatorEdge'", ImageView.class);
	}
//
// section [methods] block
//
	@Override
	@CallSuper
	public void unbind() {
		//
		// section [constants] block
		//
		final MainActivity.IndicatorAdapter.IndicatorHolder target = this.target;
		//
		// step [validate state] substep
		//
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared first, so a second unbind throws IllegalStateException. The holder reference is
		// then dropped.
		this.target = null;
		//
		// step [clear references] substep
		//
		target.ivIndicatorEdge = null;
	}
}
