/*
 * Binds and releases the six text views of an OptionListAdapter row. The constructor finds each
 * view by its id, checks that it is a TextView and assigns it to the matching holder field,
 * remembering the holder. Unbind nulls the stored holder and then all six fields, so it works only
 * once and a repeated call throws IllegalStateException.
 */
package com.valrera.v2.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.Utils;

public class OptionListAdapter$ViewHolder_ViewBinding implements Unbinder {
	private OptionListAdapter.ViewHolder target;

	@UiThread
	public OptionListAdapter$ViewHolder_ViewBinding(
			OptionListAdapter.ViewHolder target, View v) {
		this.target = target;
		// The quoted field name becomes part of the error raised when the row layout lacks this
		// id.
		target.tvColor = Utils.findRequiredViewAsType(v, R.id.item_product_option_color, "field 'tvColor'", TextView.class);
		target.tvLabelSize =
				Utils.findRequiredViewAsType(v, R.id.item_product_label_size, "field 'tvLabelSize'", TextView.class);
		target.tvRealSize =
				Utils.findRequiredViewAsType(v, R.id.item_product_real_size, "field 'tvRealSize'", TextView.class);
		target.tvStock = Utils.findRequiredViewAsType(v, R.id.item_product_stock, "field 'tvStock'", TextView.class);
		target.tvDcPrice = Utils.findRequiredViewAsType(v, R.id.item_product_dc_price, "field 'tvDcPrice'", TextView.class);
		target.tvPrice = Utils.findRequiredViewAsType(v, R.id.item_product_price, "field 'tvPrice'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		OptionListAdapter.ViewHolder target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.tvColor = null;
		target.tvLabelSize = null;
		target.tvRealSize = null;
		target.tvStock = null;
		target.tvDcPrice = null;
		target.tvPrice = null;
	}
}
