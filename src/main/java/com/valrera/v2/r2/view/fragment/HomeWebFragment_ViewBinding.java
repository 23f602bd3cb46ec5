/*
 * Connects HomeWebFragment's layout container, WebView and progress bar to an inflated view, and
 * releases them again. The constructor fills each field by required id lookup, and unbind nulls
 * the fields.
 */
package com.valrera.v2.r2.view.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.valrera.v2.R;

import butterknife.internal.Utils;

public class HomeWebFragment_ViewBinding implements Unbinder {
	private HomeWebFragment target;

	@UiThread
	public HomeWebFragment_ViewBinding(HomeWebFragment target, View source) {
		this.target = target;

		target.webLayout = Utils.findRequiredViewAsType(source, R.id.webLayout, "field 'webLayout'", ConstraintLayout.class);
		// A required lookup fails when the id is missing or the view has a different type.
		target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		HomeWebFragment target = this.target;
		// Only the first unbind succeeds, and a repeated call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.webLayout = null;
		target.webView = null;
		target.progressBar = null;
	}
}
