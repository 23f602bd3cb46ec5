/*
 * Binds the brand RecyclerView of CategoryBrandFragment from its layout and clears the field again
 * on unbind.
 */
package com.valrera.v2.r2.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrera.v2.R;

public class CategoryBrandFragment_ViewBinding implements Unbinder {
	private CategoryBrandFragment target;

	@UiThread
	public CategoryBrandFragment_ViewBinding(CategoryBrandFragment target, View source) {
		this.target = target;

		// Fails at bind time if the layout has no view with this id, or if that view is not a
		// RecyclerView.
		target.brandRecycler = Utils.findRequiredViewAsType(source, R.id.brandRecycler, "field 'brandRecycler'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CategoryBrandFragment target = this.target;
		// A second unbind throws, because the first one nulled target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.brandRecycler = null;
	}
}
