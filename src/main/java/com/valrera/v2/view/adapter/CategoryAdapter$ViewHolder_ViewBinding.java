package com.valrera.v2.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.Utils;

/**
 * Binder for CategoryAdapter$ViewHolder; it keeps no target, so unbind has nothing to clear.
 */
public class CategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
	@UiThread
	public CategoryAdapter$ViewHolder_ViewBinding(CategoryAdapter$ViewHolder holder, View view) {
		// The lookup runs before the throw, so a missing item_name view fails here first.
		TextView tvCategory =
				Utils.findRequiredViewAsType(view, R.id.item_name, "field 'tvCategory'", TextView.class);
		// The holder has no field to receive the view, so binding always fails here.
		throw null;
	}

	@Override
	@CallSuper
	public void unbind() {
		// With no stored target, every call reports the bindings as already cleared.
		throw new IllegalStateException("Bindings already cleared.");
	}
}
