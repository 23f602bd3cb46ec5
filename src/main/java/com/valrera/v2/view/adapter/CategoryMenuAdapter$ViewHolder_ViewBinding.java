/*
 * Wires the thumbnail and name views of a CategoryMenuAdapter row into its holder, and later
 * releases them. The constructor finds each view by its id, checks its type and assigns it to the
 * holder field, keeping the holder so that unbind can clear both fields. Unbind works only once,
 * because it nulls the stored holder first and a second call finds null and throws.
 */
package com.valrera.v2.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.Utils;

public class CategoryMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
	private CategoryMenuAdapter.ViewHolder target;

	@UiThread
	public CategoryMenuAdapter$ViewHolder_ViewBinding(
			CategoryMenuAdapter.ViewHolder target, View v) {
		this.target = target;
		target.thumbnail = Utils.findRequiredViewAsType(v, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
		target.name = Utils.findRequiredViewAsType(v, R.id.name, "field 'name'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CategoryMenuAdapter.ViewHolder target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.thumbnail = null;
		target.name = null;
	}
}
