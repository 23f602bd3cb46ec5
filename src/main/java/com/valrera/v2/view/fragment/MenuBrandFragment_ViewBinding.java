/*
 * Binds the MenuBrandFragment web view by its id and clears it on unbind. Unbind nulls the stored
 * fragment first, so it works only once and a second call throws IllegalStateException.
 */
package com.valrera.v2.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valrera.v2.R;
import com.valrera.v2.widget.ScrollWebView;

import butterknife.internal.Utils;

public class MenuBrandFragment_ViewBinding implements Unbinder {
	private MenuBrandFragment target;

	@UiThread
	public MenuBrandFragment_ViewBinding(
			MenuBrandFragment target, View view) {
		this.target = target;
		target.webView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'webView'", ScrollWebView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MenuBrandFragment target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.webView = null;
	}
}
