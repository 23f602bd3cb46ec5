/*
 * Connects FilterBasicFragment's layout views to its fields and routes clicks on the cover and the
 * turn-off button to its methods. unbind later clears those fields and listeners.
 */
package com.valrera.v2.r2.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrera.v2.R;

public class FilterBasicFragment_ViewBinding implements Unbinder {
	private FilterBasicFragment target;

	private View turnMySizeCoverView;
	private View turnOffMySizeView;

	@UiThread
	public FilterBasicFragment_ViewBinding(final FilterBasicFragment target, View source) {
		this.target = target;

		target.genderChipLayout = Utils.findRequiredViewAsType(source, R.id.genderChipLayout, "field 'genderChipLayout'", ConstraintLayout.class);
		target.topChipLayout = Utils.findRequiredViewAsType(source, R.id.topChipLayout, "field 'topChipLayout'", ConstraintLayout.class);
		target.pantsChipLayout = Utils.findRequiredViewAsType(source, R.id.pantsChipLayout, "field 'pantsChipLayout'", ConstraintLayout.class);
		target.shoesChipLayout = Utils.findRequiredViewAsType(source, R.id.shoesChipLayout, "field 'shoesChipLayout'", ConstraintLayout.class);
		target.seasonChipLayout = Utils.findRequiredViewAsType(source, R.id.seasonChipLayout, "field 'seasonChipLayout'", ConstraintLayout.class);
		// A single lookup serves both the cover field and its click method, so a missing view
		// fails with a message that names both.
		View view = Utils.findRequiredView(source, R.id.turnMySizeCover, "field 'turnMySizeCover' and method 'onTurnMySizeCover'");
		target.turnMySizeCover = Utils.castView(view, R.id.turnMySizeCover, "field 'turnMySizeCover'", ConstraintLayout.class);
		turnMySizeCoverView = view;
		// DebouncingOnClickListener drops clicks that arrive too close after an earlier one, so a
		// quick double tap calls the target once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onTurnMySizeCover();
			}
		});
		target.etcChipLayout = Utils.findRequiredViewAsType(source, R.id.etcChipLayout, "field 'etcChipLayout'", ConstraintLayout.class);
		// This view has only a click method and no field, so it is kept only so its listener can
		// be removed on unbind.
		turnOffMySizeView = Utils.findRequiredView(source, R.id.turnOffMySize, "method 'onTurnOffMySize'");
		turnOffMySizeView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onTurnOffMySize();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		FilterBasicFragment target = this.target;
		// Calling unbind a second time throws, because target was already nulled.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.genderChipLayout = null;
		target.topChipLayout = null;
		target.pantsChipLayout = null;
		target.shoesChipLayout = null;
		target.seasonChipLayout = null;
		target.turnMySizeCover = null;
		target.etcChipLayout = null;

		// Removes the listeners so the views no longer reference the fragment through the target.
		turnMySizeCoverView.setOnClickListener(null);
		turnMySizeCoverView = null;
		turnOffMySizeView.setOnClickListener(null);
		turnOffMySizeView = null;
	}
}
