/*
 * Connects HomeIntroFragment's view fields to the views in an inflated layout, and releases them
 * again. The constructor looks up each required id under the source view, checks its type and
 * stores it in the fragment. unbind nulls those fields and marks the binding as used.
 */
package com.valrera.v2.r2.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.valrera.v2.R;
import com.valrera.v2.widget.indicator.HLineIndicator;

import butterknife.internal.Utils;

public class HomeIntroFragment_ViewBinding implements Unbinder {
	private HomeIntroFragment target;

	@UiThread
	public HomeIntroFragment_ViewBinding(HomeIntroFragment target, View source) {
		this.target = target;

		// Every lookup is required, so a missing or wrongly typed view fails during construction
		// instead of leaving a null field.
		target.menuRecycler = Utils.findRequiredViewAsType(source, R.id.menuRecycler, "field 'menuRecycler'", RecyclerView.class);
		target.bannerPager = Utils.findRequiredViewAsType(source, R.id.bannerPager, "field 'bannerPager'", ViewPager2.class);
		target.currentIndex = Utils.findRequiredViewAsType(source, R.id.currentIndex, "field 'currentIndex'", TextView.class);
		target.endpointIndex = Utils.findRequiredViewAsType(source, R.id.endpointIndex, "field 'endpointIndex'", TextView.class);
		target.lineIndicator = Utils.findRequiredViewAsType(source, R.id.indicatorLayout, "field 'lineIndicator'", HLineIndicator.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		HomeIntroFragment target = this.target;
		// A second unbind throws, because the target reference is cleared on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.menuRecycler = null;
		target.bannerPager = null;
		target.currentIndex = null;
		target.endpointIndex = null;
		target.lineIndicator = null;
	}
}
