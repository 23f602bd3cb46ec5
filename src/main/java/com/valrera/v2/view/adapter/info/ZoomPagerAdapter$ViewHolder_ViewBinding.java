/*
 * Binds the single PhotoView of a ZoomPagerAdapter page into its holder and clears it again on
 * unbind. A missing or wrongly typed view for the id fails while the binding is constructed.
 * Unbind nulls the stored holder first, so a second call throws.
 */
package com.valrera.v2.view.adapter.info;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.github.chrisbanes.photoview.PhotoView;
import com.valrera.v2.R;

import butterknife.internal.Utils;

public class ZoomPagerAdapter$ViewHolder_ViewBinding implements Unbinder {
	private ZoomPagerAdapter.ViewHolder target;

	@UiThread
	public ZoomPagerAdapter$ViewHolder_ViewBinding(
			ZoomPagerAdapter.ViewHolder target, View v) {
		this.target = target;
		target.ivZoom =
				Utils.findRequiredViewAsType(v, R.id.item_product_zoom_big, "field 'ivZoom'", PhotoView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ZoomPagerAdapter.ViewHolder target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.ivZoom = null;
	}
}
