/*
 * Shows a web page listing brands inside a ScrollWebView, with a loading dialog while pages load.
 * createView inflates the layout, binds the web view and applies the shared WebViewManager
 * settings. It then installs a client that starts the dialog on each page start and cancels it on
 * finish, and loads the all-brand path under UrlConfig.baseUrl.
 */
package com.valrera.v2.view.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.util.AppWebViewClient;
import app.util.WebViewManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrera.v2.R;
import com.valrera.v2.UrlConfig;
import com.valrera.v2.dialog.ValreRaLoadingDialog;
import com.valrera.v2.widget.ScrollWebView;

import base.BaseFragment;

import ui.CustomWebChromeClient;

@Deprecated
public class MenuBrandFragment extends BaseFragment {
	@BindView(R.id.webView) ScrollWebView webView;

	private ValreRaLoadingDialog.LoadingController loadingDialog;

	@Override
	protected View createView(
			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_menu_brand, container, false);
		ButterKnife.bind(this, rootView);

		WebViewManager.create(getActivity()).configure(webView);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(
				new AppWebViewClient(getActivity()) {
					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						loadingDialog.cancel();
					}

					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
						loadingDialog.start();
					}
				});
		webView.setWebChromeClient(new CustomWebChromeClient());

		String loadUrl = UrlConfig.baseUrl + "/event/all_brand";
		webView.loadUrl(loadUrl);

		// The controller is built after the load request, and the page callbacks above use it to
		// start and cancel the dialog.
		loadingDialog = ValreRaLoadingDialog.builder(getActivity()).build();
		return rootView;
	}
}
